package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

/**
 * Stand-in for the analytics SDK's click hook (an outside analytics service, not rebuilt):
 * it records nothing.
 */
public class SensorsDataAutoTrackHelper {

    /**
     * Records nothing, where the Sensors SDK's method tracks an $AppClick event.
     */
    public static void trackViewOnClick(View view) {
    }
}
