/*
 * Thin wrapper that turns each write into a single editor commit of one change.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Write access to one named preference file (see PreferenceStoreFactory); SharedPreferencesWrapper reads
 * the same files.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after a put already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clearAll() {
        // Empties every key in this one file, not in the app's other preference files.
        preferences.edit().clear().apply();
    }
}
