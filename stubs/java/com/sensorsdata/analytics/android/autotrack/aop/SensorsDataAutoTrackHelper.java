package com.sensorsdata.analytics.android.autotrack.aop;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Sensors Data analytics SDK's click hook (normally woven into every click handler
 * by its build plugin): it logs the clicked view and sends nothing.
 */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        Log.d("SensorsData", "click " + (view == null ? "null" : view.getClass().getSimpleName() + "#" + view.getId()));
    }
}
