/*
 * Reversible string scrambling helpers: Base64 with a fixed per-character substitution, a shift of
 * each character by one with optional wrapping of digits, and a repeating-key XOR against the
 * MD5Util.string2MD5 result of a key, wrapped in Base64. The strCode and strDeCode pairs mirror
 * each other: XOR with the same key stream undoes itself, so decoding reverses Base64 and then
 * applies the XOR again. One-argument variants use an empty key and URL-safe unpadded Base64;
 * two-argument variants use standard Base64 without line breaks.
 */
package com.torlebex.qmsdk.tools.encryption;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class EncryptionUtil {
    private static final String HASH = "";
    /**
     * Mode selectors private to this class, not Base64 flag values: 2 picks NO_WRAP with URL_SAFE
     * and NO_PADDING, 1 picks NO_WRAP alone.
     */
    private static final int BASE64_MODE_URL_COMBINATION = 2;
    private static final int BASE64_MODE_NO_WRAP = 1;

    /**
     * getBytes uses the platform default charset; any Throwable, including from a null str, yields
     * an empty string. Each Base64 character is passed through replaceChar, e.g. "A" encodes to
     * "QQ==", which becomes "FF==" because '=' is left as is.
     */
    public static String encrypt(String str) {
        try {
            String base64StrEncode = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
            if (TextUtils.isEmpty(base64StrEncode)) {
                return "";
            }
            char[] chars = base64StrEncode.toCharArray();
            StringBuilder stringBuilder = new StringBuilder(base64StrEncode.length());
            for (char c : chars) {
                stringBuilder.append(replaceChar(c));
            }
            return stringBuilder.toString();
        } catch (Throwable th) {
        }
        return "";
    }

    public static String encryptKaiser(String str) {
        // Defaults to wrapping digits.
        return encryptKaiser(str, true);
    }


    /**
     * Every char is raised by one; with wrapDigits, digits rotate among themselves so '9' becomes
     * '0'. E.g. "a9" gives "b0", or "b:" when wrapDigits is false. Null or empty input gives an
     * empty string.
     */
    public static String encryptKaiser(String str, boolean wrapDigits) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] charArray = str.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        int length = charArray.length;

        for (int i = 0; i < length; i++) {
            int charValue = charArray[i];
            if (wrapDigits && charValue >= 48 && charValue <= 57) {
                charValue++;
                if (charValue == 58) {
                    charValue = 48;
                }
            } else {
                charValue++;
            }
            stringBuilder.append((char) charValue);
        }
        return stringBuilder.toString();
    }

    /**
     * Lowers every char by one, with '0' turned into '9' when wrapDigits is set, so "b0" gives
     * back "a9".
     */
    private static String decryptKaiser(String str, boolean wrapDigits) {
        char[] charArray = str.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        int length = charArray.length;

        for (int i = 0; i < length; i++) {
            char charValue = charArray[i];
            if (wrapDigits && charValue >= 47) {
                if (charValue == 48) {
                    charValue = 57;
                } else {
                    charValue = (char) (charValue - 1);
                }
            } else {
                charValue = (char) (charValue - 1);
            }
            stringBuilder.append(charValue);
        }
        return stringBuilder.toString();
    }

    /**
     * Standard Base64 without line breaks; decode the result with strDeCode(key, text).
     */
    public static String strCode(String key, String text) {
        return strCode(key, text, BASE64_MODE_NO_WRAP);
    }

    /**
     * Byte i of text is XORed with digest character i modulo the digest length, so the digest
     * repeats as a key stream; if the digest has 32 characters, byte 32 reuses character 0. The
     * byte cast keeps only the low 8 bits of each XOR, and an empty digest would make the modulo
     * throw ArithmeticException for non-empty text.
     */
    private static String strCode(String key, String text, int mode) {
        String string2md5 = MD5Util.string2MD5(key);
        byte[] bytes = text.getBytes();
        int length = string2md5.length();
        int length2 = bytes.length;
        byte[] result = new byte[bytes.length];

        for (int i = 0; i < length2; i++) {
            result[i] = (byte) ((bytes[i] ^ string2md5.charAt(i % length)));
        }
        try {
            if (mode == BASE64_MODE_NO_WRAP) {
                return new String(Base64.encode(result, Base64.NO_WRAP), "utf-8");
            }
            //BASE64_MODE_URL_COMBINATION三个的结合
            return new String(Base64.encode(result, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // null reaches the caller here, so callers must handle it.
            e.printStackTrace();
            return null;
        }
    }

    public static String strCode(String str) {
        // Empty key with URL-safe unpadded Base64, so the output needs no escaping in URLs; decode
        // with strDeCode(String).
        return strCode("", str, BASE64_MODE_URL_COMBINATION);
    }

    public static String strDeCode(String key, String text) {
        return strDeCode(key, text, BASE64_MODE_NO_WRAP);
    }

    /**
     * Base64 must be decoded with the same mode used to encode, then the same XOR stream restores
     * the bytes; a mismatched mode gives wrong bytes or an IllegalArgumentException from
     * Base64.decode.
     */
    private static String strDeCode(String key, String text, int mode) {
        String string2md5 = MD5Util.string2MD5(key);
        byte[] decode;
        if (mode == BASE64_MODE_NO_WRAP) {
            decode = Base64.decode(text, Base64.NO_WRAP);
        } else {
            decode = Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        }
        int length = string2md5.length();
        int length2 = decode.length;
        byte[] result = new byte[decode.length];
        for (int i = 0; i < length2; i++) {
            result[i] = (byte) ((decode[i] ^ string2md5.charAt(i % length)));
        }
        try {
            // The restored bytes are read as UTF-8.
            return new String(result, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String strDeCode(String str) {
        return strDeCode("", str, BASE64_MODE_URL_COMBINATION);
    }

    /**
     * Maps each Base64 alphabet character to a replacement through four switches: upper case,
     * lower case, digits, then '/' and '+'. 'N' and 'w' map to themselves. Changing any case
     * changes every string encrypt produces, so previously encoded values no longer match.
     */
    private static char replaceChar(char c) {
        //大写A-Z字符集范围
        switch (c) {
            case 'A':
                return '9';
            case 'B':
                return 's';
            case 'C':
                return 'a';
            case 'D':
                return 'I';
            case 'E':
                return '0';
            case 'F':
                return 'o';
            case 'G':
                return 'y';
            case 'H':
                return '_';
            case 'I':
                return 'H';
            case 'J':
                return 'G';
            case 'K':
                return 'i';
            case 'L':
                return 't';
            case 'M':
                return 'g';
            case 'N':
                return 'N';
            case 'O':
                return 'A';
            case 'P':
                return '8';
            case 'Q':
                return 'F';
            case 'R':
                return 'k';
            case 'S':
                return '3';
            case 'T':
                return 'h';
            case 'U':
                return 'f';
            case 'V':
                return 'R';
            case 'W':
                return 'q';
            case 'X':
                return 'C';
            case 'Y':
                return '4';
            case 'Z':
                return 'p';
        }
        //小写a-z字符集范围
        switch (c) {
            case 'a':
                return 'm';
            case 'b':
                return 'B';
            case 'c':
                return 'O';
            case 'd':
                return 'u';
            case 'e':
                return 'c';
            case 'f':
                return '6';
            case 'g':
                return 'K';
            case 'h':
                return 'x';
            case 'i':
                return '5';
            case 'j':
                return 'T';
            case 'k':
                return '-';
            case 'l':
                return '2';
            case 'm':
                return 'z';
            case 'n':
                return 'S';
            case 'o':
                return 'Z';
            case 'p':
                return '1';
            case 'q':
                return 'V';
            case 'r':
                return 'v';
            case 's':
                return 'j';
            case 't':
                return 'Q';
            case 'u':
                return '7';
            case 'v':
                return 'D';
            case 'w':
                return 'w';
            case 'x':
                return 'n';
            case 'y':
                return 'L';
            case 'z':
                return 'e';
        }
        //数字
        switch (c) {
            case '0':
                return 'M';
            case '1':
                return 'U';
            case '2':
                return 'l';
            case '3':
                return 'E';
            case '4':
                return 'r';
            case '5':
                return 'Y';
            case '6':
                return 'W';
            case '7':
                return 'b';
            case '8':
                return 'd';
            case '9':
                return 'J';
        }
        //符号
        switch (c) {
            case '/':
                return 'X';
            case '+':
                return 'P';
        }
        // Reached for '=' padding and anything outside the Base64 alphabet.
        return c;
    }
}
