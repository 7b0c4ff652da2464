package com.torlebex.qmutil.devices;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Screens with a notch: lets the activity's window reach into the cut-out on the short edges.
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
