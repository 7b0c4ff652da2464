package com.kmmartial;

import android.util.Log;

/**
 * Stand-in for the vendor's device-statistics agent: it logs the calls and uploads nothing.
 */
public class MartialAgent {

    public static void recallPrivacyPermissions() {
        Log.d("MartialAgent", "privacy permissions recalled");
    }

    public static void uploadByPermissions() {
        Log.d("MartialAgent", "upload by permissions (nothing sent)");
    }
}
