/*
 * Hands out the app's store through a singleton entry point.
 */
package unnamed;

import android.content.Context;

/**
 * The app's own store ("com.kmxs.reader").
 */
public class KvStorageManager {

    private static final KvStorageManager INSTANCE = new KvStorageManager();

    public static KvStorageManager getInstance() {
        return INSTANCE;
    }

    public KeyValueStore getStorage(Context context) {
        // Returns the same store as PreferenceHelper.getAppStore(), so values written through
        // either accessor are shared.
        return PreferenceHelper.getAppStore();
    }
}
