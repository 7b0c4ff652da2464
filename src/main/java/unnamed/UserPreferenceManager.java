/*
 * Writes the reading preference, the gender and their source to the app store in one call, and
 * reads the first two back through a shared instance. Nothing is cached here, so each getter sees
 * the latest write.
 */
package unnamed;

/**
 * The user's reading preference and gender, and where they came from (e.g. 5: the first-install
 * answer), in the app's store. The guide picks its book by them.
 */
public class UserPreferenceManager {

    public static final String KEY_READ_PREFERENCE = "KEY_READ_PREFERENCE";
    public static final String KEY_GENDER = "KEY_GENDER";
    public static final String KEY_PREFERENCE_SOURCE = "KEY_PREFERENCE_SOURCE";

    private static final UserPreferenceManager INSTANCE = new UserPreferenceManager();

    public static UserPreferenceManager getInstance() {
        return INSTANCE;
    }

    public void updatePreference(String readPreference, String gender, int source) {
        KeyValueStore store = PreferenceHelper.getAppStore();
        // A null is stored as an empty string, so the getters give the same empty value for a key
        // never set and for one set to null.
        store.putString(KEY_READ_PREFERENCE, readPreference == null ? "" : readPreference);
        store.putString(KEY_GENDER, gender == null ? "" : gender);
        store.putInt(KEY_PREFERENCE_SOURCE, source);
    }

    public String getReadPreference() {
        return PreferenceHelper.getAppStore().getString(KEY_READ_PREFERENCE, "");
    }

    public String getGender() {
        return PreferenceHelper.getAppStore().getString(KEY_GENDER, "");
    }
}
