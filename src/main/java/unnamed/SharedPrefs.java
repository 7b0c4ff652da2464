/*
 * Hands out a KeyValueStore for a store name through a shared instance; getStore is the same call
 * as getPreferences.
 */
package unnamed;

import android.content.Context;

/**
 * Named stores by name (e.g. "sdk-config", "com.kmxs.reader"): the same store as every other accessor
 * that names it.
 */
public class SharedPrefs {

    private static final SharedPrefs INSTANCE = new SharedPrefs();

    public static SharedPrefs getInstance() {
        return INSTANCE;
    }

    public KeyValueStore getPreferences(Context context, String name) {
        // Each call returns a new KeyValueStore object, so stores must be compared by name, not by
        // identity.
        return new KeyValueStore(name);
    }

    public KeyValueStore getStore(Context context, String name) {
        return getPreferences(context, name);
    }
}
