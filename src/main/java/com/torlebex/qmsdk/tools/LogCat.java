package com.torlebex.qmsdk.tools;

import android.util.Log;

import unnamed.LogWriter;

/**
 * Debug logging to the Android log.
 */
public class LogCat {

    private static final String TAG = "LogCat";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** A writer that logs under the given tag. */
    public static LogWriter t(String tag) {
        return new LogWriter(tag);
    }
}
