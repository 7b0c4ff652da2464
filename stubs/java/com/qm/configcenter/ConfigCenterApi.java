package com.qm.configcenter;

import android.util.Log;

/**
 * Stand-in for the vendor's remote configuration centre: it logs the request and fetches nothing, so
 * the app keeps its stored configuration.
 */
public class ConfigCenterApi {

    public static void requestConfig(String module) {
        Log.d("ConfigCenter", "config requested: " + module);
    }
}
