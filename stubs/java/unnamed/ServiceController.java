package unnamed;

import android.util.Log;

/**
 * Stand-in for the vendor SDK switch of this name (statistics tracking / background services): it
 * keeps the switch and logs it.
 */
public class ServiceController {

    private static final ServiceController INSTANCE = new ServiceController();
    private boolean enabled;

    public static ServiceController getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.d("ServiceController", "enabled " + enabled);
    }
}
