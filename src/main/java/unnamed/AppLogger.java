package unnamed;

import android.util.Log;

/**
 * The app's log: messages and errors by tag.
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
