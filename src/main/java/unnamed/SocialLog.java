/*
 * Debug logging under the tag "KMSocial", switched on or off by one static flag.
 */
package unnamed;

import android.util.Log;

/**
 * The share module's log, written only when ShareManager.init turns it on.
 */
public class SocialLog {

    /**
     * Messages logged while this is false are dropped, not buffered.
     */
    public static boolean enabled;

    public static void log(String message) {
        if (enabled) {
            Log.d("KMSocial", message);
        }
    }
}
