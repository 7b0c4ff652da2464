package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the start-up statistics and the analytics SDKs' start (Umeng and others): logs only.
 */
public class AppStartupTracker {

    public static void onStartMain() {
        Log.d("AppStartupTracker", "main started");
    }

    public static void initUmeng(Activity activity, String channel) {
        Log.d("AppStartupTracker", "umeng init (stand-in), channel " + channel);
    }

    public static void initAnalytics() {
        Log.d("AppStartupTracker", "analytics init (stand-in)");
    }
}
