/*
 * Stand-in for the native encryption library (com.km.encryption.api.Security, libcommon-encryption.so),
 * whose binary is not in this tree and cannot load under Robolectric. It does the same kinds of work in
 * Java: a deterministic HMAC-SHA256 signature under the key given to init, and an AES encrypt/decrypt
 * pair (Base64 text) under a key derived from the given key, or from the init key when none is given.
 */
package com.km.encryption.api;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Security {

    private static String appKey = "";
    private static boolean verified;

    public static void init(Context context, String key, boolean enable) {
        appKey = key == null ? "" : key;
    }

    /** Hex HMAC-SHA256 of the data under the init key. */
    public static String sign(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyBytes(appKey), "HmacSHA256"));
            return hex(mac.doFinal(data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey(key), "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The plain text, or "" when the text is not a cipher text of this key. */
    public static String decrypt(String key, String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey(key), "AES"));
            byte[] out = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Hook detection watches the native library; this Java replacement has none to watch. */
    public static void initEncryptionLibHookTask() {
    }

    public static boolean isEncryptionLibHooked() {
        return false;
    }

    /** Verifies the library file against the expected MD5 and SHA-1 (hex). */
    public static void initEncryptionLibVerifyTask(String path, String md5, String sha1) {
        File file = new File(path);
        verified = file.isFile()
                && digest(file, "MD5").equalsIgnoreCase(String.valueOf(md5))
                && digest(file, "SHA-1").equalsIgnoreCase(String.valueOf(sha1));
    }

    public static boolean isEncryptionLibVerifySucceed() {
        return verified;
    }

    /** The Java work here reports no errors through a callback. */
    public static void setErrorCallback(IEncryptErrorCallback callback) {
    }

    private static byte[] aesKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyBytes(key == null ? appKey : key));
        byte[] aes = new byte[16];
        System.arraycopy(digest, 0, aes, 0, 16);
        return aes;
    }

    private static byte[] keyBytes(String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        return bytes.length == 0 ? new byte[] {0} : bytes;
    }

    private static String digest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
