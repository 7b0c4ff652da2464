package unnamed;

import android.util.Log;

/**
 * Stand-in for the crash-report SDK's log: writes to the Android log.
 */
public class CrashLogger {

    public static void log(String message) {
        Log.e("CrashLogger", String.valueOf(message));
    }
}
