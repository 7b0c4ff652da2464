/*
 * Delegates to CryptoUtils.isWhiteListPath, so encryption and this check can never disagree about
 * which paths are covered.
 */
package unnamed;

/**
 * The paths whose requests go encrypted: the same list as CryptoUtils.isWhiteListPath.
 */
public class EncryptionPaths {

    public static boolean isEncrypted(String encodedPath) {
        return CryptoUtils.isWhiteListPath(encodedPath);
    }
}
