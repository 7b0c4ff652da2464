/*
 * Decodes order strings. strDeCode Base64-decodes URL-safe, unwrapped, unpadded text, XORs each
 * byte with the characters of a lowercase hex MD5 key from string2MD5, and reads the result as
 * UTF-8.
 */
package com.km.pay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class PayUtils {

    /**
     * 先base64解码，再与密钥逐字节异或解密
     * @param data 待解密的字符串
     */
    public static String strDeCode(String data) {
        String str = string2MD5("");

        byte[] data2 = Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        byte[] ret = new byte[data2.length];
        int kLen = str.length();
        int dlen = data2.length;
        char[] key = str.toCharArray();
        // When the digest succeeds the key is 32 characters, so byte i uses key character i % 32
        // and the key repeats over longer data.
        for (int i=0; i<dlen; i++) {
            ret[i] = (byte)((int)data2[i] ^(int) key[i%kLen]);
        }

        try {
            return new String(ret, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hex-encodes the MD5 digest of inStr, using only the low byte of each char, and pads each
     * byte to two digits, giving 32 characters. Null input or a missing MD5 provider yields an
     * empty string instead.
     */
    private static String string2MD5(String inStr){
        if (inStr == null) {
            return "";
        }
        MessageDigest md5 = null;
        try{
            md5 = MessageDigest.getInstance("MD5");
        }catch (Exception e){
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++){
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
