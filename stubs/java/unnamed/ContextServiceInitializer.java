package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor SDKs' context-bound services start: logs only.
 */
public class ContextServiceInitializer {

    public static void init(Context context) {
        Log.d("SdkInit", "context services (stand-in)");
    }
}
