/*
 * Static facade that forwards each call to the Security class of the encryption library, adding
 * only small conversions. The verify task is given the absolute path of the bundled native
 * library, decrypted text is trimmed and split on the pipe character, and signing encodes the
 * input as UTF-8 first. The hook and verify tasks are started by their init methods and their
 * outcomes read back through the matching is methods.
 */
package com.torlebex.qmsdk.tools.encryption;

import android.content.Context;
import android.text.TextUtils;

import com.km.encryption.api.IEncryptErrorCallback;
import com.km.encryption.api.Security;

import java.io.UnsupportedEncodingException;

import com.kmxs.reader.app.MainApplication;

/**
 * 加解密类
 */
public class Encryption {
    public static void initEncryptionLibHookTask() {
        Security.initEncryptionLibHookTask();
    }

    public static boolean isEncryptionLibHooked() {
        return Security.isEncryptionLibHooked();
    }

    public static void initEncryptionLibVerifyTask(String md5, String sha1) {
        // The path comes from the application's native library directory, so
        // MainApplication.getContext() must already return a context when this runs.
        Security.initEncryptionLibVerifyTask(MainApplication.getContext().getApplicationInfo().nativeLibraryDir + "/libcommon-encryption.so", md5, sha1);
    }



    public static boolean isEncryptionLibVerifySucceed() {
        return Security.isEncryptionLibVerifySucceed();
    }

    public static void setErrorCallback(IEncryptErrorCallback callback) {
        Security.setErrorCallback(callback);
    }

    public static void init(Context context, String str, boolean enabled) {
        Security.init(context, str, enabled);
    }

    public static String[] getDecodeData(String str) {
        String[] split;
        String decrypt = Security.decrypt(null, str).trim();
        // split takes a regex, hence the escaped pipe; empty text returns null, and so does text
        // of only pipes, since "||" splits to an empty array.
        if ((!TextUtils.isEmpty(decrypt)) && ((split = decrypt.split("\\|")) != null) && (split.length != 0)) {
            return split;
        }
        return null;
    }

    public static String sign(String str) {
        try {
            return Security.sign(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this empty signature is a
            // formal fallback.
            return "";
        }
    }

    public static String encrypt(String str, String str2) {
        return Security.encrypt(str, str2);

    }

    public static String getDecodeString(String str) {
        return Security.decrypt(null, str);
    }

}
