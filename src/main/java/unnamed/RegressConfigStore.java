/*
 * Writes the backend's regress config and the regress-user flag into the app store under fixed
 * keys, through one shared instance.
 */
package unnamed;

/**
 * The returning-user ("regress") config that the backend gave, and whether the user is one, in the
 * app's store.
 */
public class RegressConfigStore {

    public static final String KEY_REGRESS_CONFIG = "KEY_REGRESS_CONFIG";
    public static final String KEY_REGRESS_USER = "KEY_REGRESS_USER";

    private static final RegressConfigStore INSTANCE = new RegressConfigStore();

    public static RegressConfigStore getInstance() {
        return INSTANCE;
    }

    public void saveRegressConfig(String json) {
        // The JSON is stored as the raw string, unparsed; whoever reads KEY_REGRESS_CONFIG must
        // parse it.
        PreferenceHelper.getAppStore().putString(KEY_REGRESS_CONFIG, json);
    }

    public void saveRegressUser(boolean regress) {
        PreferenceHelper.getAppStore().putBoolean(KEY_REGRESS_USER, regress);
    }
}
