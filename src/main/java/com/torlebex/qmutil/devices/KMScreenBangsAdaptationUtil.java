package com.torlebex.qmutil.devices;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Notch ("bangs") screens: lets a full-screen activity lay out into the cut-out at the short edges.
 */
public class KMScreenBangsAdaptationUtil {

    public static void register(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
