package unnamed;

import android.util.Log;

/**
 * Stand-in for the third-party work done after the launch (ads preloading, SDK warm-up): logs only.
 */
public class PostLaunchAction {

    public static void execute() {
        Log.d("SdkInit", "post-launch action (stand-in)");
    }
}
