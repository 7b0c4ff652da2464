/*
 * Wraps the Encryption cipher in a URL-safe alphabet for request paths. encrypt() strips Base64
 * padding and swaps '+' and '/' for '-' and '_'. decrypt() reverses both steps before handing the
 * text back to Encryption. isWhiteListPath() decides which paths take part at all.
 */
package unnamed;

import com.torlebex.qmsdk.tools.encryption.Encryption;

/**
 * The API payload cipher: the native library's encryption (through Encryption) written as URL-safe
 * Base64 without padding, so that a cipher text can stand as a URL path segment after /encrypt/.
 */
public class CryptoUtils {

    /** Whether requests to this path are encrypted: every API path but the SDK init call. */
    public static boolean isWhiteListPath(String path) {
        // Needs the leading slash: "/api/v1/user" is encrypted, "/api/v1/init/sdk", "api/v1/user"
        // and null are not.
        return path != null && path.startsWith("/api/") && !"/api/v1/init/sdk".equals(path);
    }

    public static String encrypt(String plain) {
        String cipher = Encryption.encrypt(null, plain);
        int end = cipher.length();
        // Drops trailing '=' padding, e.g. "YWI=" becomes "YWI".
        while (end > 0 && cipher.charAt(end - 1) == '=') {
            end--;
        }
        // '+' and '/' would clash in a URL path, so they become '-' and '_'.
        return cipher.substring(0, end).replace('+', '-').replace('/', '_');
    }

    /** The plain text, or "" when the text is not a cipher text of this app. */
    public static String decrypt(String cipher) {
        StringBuilder base64 = new StringBuilder(cipher.replace('-', '+').replace('_', '/'));
        // Restores padding to a length that is a multiple of 4, e.g. "YWI" (3) becomes "YWI=" (4);
        // already aligned text is left unchanged.
        while (base64.length() % 4 != 0) {
            base64.append('=');
        }
        return Encryption.getDecodeString(base64.toString());
    }
}
