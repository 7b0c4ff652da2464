/*
 * A read-only view over one SharedPreferences instance: it lists the keys and reads strings and
 * booleans with defaults given by the caller.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Read access to one named preference file (see PreferenceManager); PreferenceStore writes the same files.
 */
public class SharedPreferencesWrapper {

    private final SharedPreferences preferences;

    public SharedPreferencesWrapper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String[] getKeys() {
        // toArray copies, so the array holds the keys present at call time and later writes do not
        // change it; the order is whatever the map's key set gives.
        return preferences.getAll().keySet().toArray(new String[0]);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // As with SharedPreferences, this throws ClassCastException if the key holds a value of
        // another type.
        return preferences.getBoolean(key, defaultValue);
    }
}
