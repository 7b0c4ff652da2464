package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK's common properties: logs them.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(JSONObject properties) {
        Log.d("EventTracker", String.valueOf(properties));
    }
}
