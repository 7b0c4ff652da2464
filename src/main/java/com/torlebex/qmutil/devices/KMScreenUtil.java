package com.torlebex.qmutil.devices;

import android.content.Context;

/**
 * Converts sizes between dp, sp and pixels for the screen's density.
 */
public class KMScreenUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
