package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor SDKs' personalised-service switch: it keeps the switch and logs it.
 */
public class ServiceConfigManager {

    private static final ServiceConfigManager INSTANCE = new ServiceConfigManager();
    private boolean enabled = true;

    public static ServiceConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.d("ServiceConfigManager", "enabled " + enabled);
    }
}
