package unnamed;

import android.util.Log;

/**
 * Stand-in for the launch statistics upload: logs only.
 */
public class LaunchStatReporter {

    public static void report() {
        Log.d("LaunchStatReporter", "launch reported (stand-in)");
    }
}
