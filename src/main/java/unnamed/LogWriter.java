/*
 * Writes each message at debug level under the tag given at construction. log and logBody behave
 * the same, and both print a null message as "null".
 */
package unnamed;

import android.util.Log;

/**
 * Writes log lines under one tag (from LogCat.t).
 */
public class LogWriter {

    private final String tag;

    public LogWriter(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void logBody(String body) {
        Log.d(tag, String.valueOf(body));
    }
}
