package unnamed;

import android.util.Log;

/**
 * Stand-in for the vendor SDK switch of this name (statistics tracking / background services): it
 * keeps the switch and logs it.
 */
public class TrackingController {

    private static final TrackingController INSTANCE = new TrackingController();
    private boolean enabled;

    public static TrackingController getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.d("TrackingController", "enabled " + enabled);
    }
}
