/*
 * Wraps a private preference file, opened by name, for reading. The switch file is
 * PreferenceStoreFactory.DEFAULT_NAME, the same file that PreferenceStoreFactory.getDefault
 * writes.
 */
package unnamed;

import android.content.Context;

/**
 * Hands out the app's preference files for reading, by name; the switch file is the default store of
 * PreferenceStoreFactory, so both read and write the same switches.
 */
public class PreferenceManager {

    private static final PreferenceManager INSTANCE = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    public SharedPreferencesWrapper getPreferences(Context context, String name) {
        // Each call makes a new wrapper, but the platform returns the same shared preferences
        // object for the same name, so values match across wrappers.
        return new SharedPreferencesWrapper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SharedPreferencesWrapper getSwitchPreferences(Context context) {
        return getPreferences(context, PreferenceStoreFactory.DEFAULT_NAME);
    }
}
