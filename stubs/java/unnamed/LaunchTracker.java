package unnamed;

import android.util.Log;

/**
 * Stand-in for the start-up monitoring SDK's launch timer: reset() drops the launch being timed (its
 * path did not reach a page); it only logs.
 */
public class LaunchTracker {

    private static final LaunchTracker INSTANCE = new LaunchTracker();

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }

    public void reset() {
        Log.d("LaunchTracker", "launch timing dropped");
    }
}
