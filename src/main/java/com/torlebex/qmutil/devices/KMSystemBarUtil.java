package com.torlebex.qmutil.devices;

import android.app.Activity;
import android.view.View;

/**
 * The system bars: hides them while the content keeps its full-screen size (no resize when they come
 * and go).
 */
public class KMSystemBarUtil {

    public static void hideSystemUIWithoutResize(Activity activity, boolean hideNavigation) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
