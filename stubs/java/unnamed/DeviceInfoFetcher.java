package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor SDK that collects device information: logs only.
 */
public class DeviceInfoFetcher {

    private static final DeviceInfoFetcher INSTANCE = new DeviceInfoFetcher();

    public static DeviceInfoFetcher getInstance(Context context) {
        return INSTANCE;
    }

    public void fetch(boolean force) {
        Log.d("DeviceInfoFetcher", "fetch (stand-in)");
    }
}
