/*
 * Sets up the process on start: it stores this instance for the static getters and initialises
 * MMKV before anything reads it. It then hands the application to AppManager and creates the
 * shared AppDelegate.
 */
package com.kmxs.reader.app;

import android.app.Application;

import com.tencent.mmkv.MMKV;
import com.torlebex.qmsdk.app.AppManager;

import unnamed.AppDelegate;

/**
 * The reading app's Application: holds the process-wide context, starts the stores and the activity
 * stack.
 */
public class MainApplication extends Application {

    /** The channel this build is distributed through. */
    public static String UMENG_CHANNEL = "qm-official";

    private static MainApplication instance;
    private static AppDelegate appDelegate;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance, getContext and getAppDelegate return null; the first two
        // return the same object.
        instance = this;
        MMKV.initialize(this);
        AppManager.init(this);
        appDelegate = new AppDelegate();
    }

    public static Application getInstance() {
        return instance;
    }

    public static Application getContext() {
        return instance;
    }

    public static AppDelegate getAppDelegate() {
        return appDelegate;
    }
}
