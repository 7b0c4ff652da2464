package com.kmxs.reader.app;

import android.app.Application;
import android.content.Context;

/**
 * The reading app's Application: holds the process-wide context.
 */
public class MainApplication extends Application {

    /** The channel this build is distributed through. */
    public static String UMENG_CHANNEL = "qm-official";

    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
