package com.torlebex.qmutil.devices;

import android.content.Context;

/**
 * Converts between dp, sp and pixels with the screen's density.
 */
public class KMScreenUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
