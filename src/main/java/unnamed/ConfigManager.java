/*
 * A singleton that reads feature switches, each stored as a boolean in the app's KeyValueStore.
 * Every getter reads the store afresh, so a newly saved switch takes effect at the next call
 * without any reload.
 */
package unnamed;

/**
 * Switches of the app's features as the config centre delivers them, kept in the app's store.
 */
public class ConfigManager {

    /** Feedback goes to the feedback page at once rather than through the feedback dialog. */
    public static final String KEY_USE_FEEDBACK_PAGE = "KEY_USE_FEEDBACK_PAGE";

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean useFeedbackPage() {
        // Defaults to false: until a config has stored this key, feedback keeps going through the
        // feedback dialog.
        return PreferenceHelper.getAppStore().getBoolean(KEY_USE_FEEDBACK_PAGE, false);
    }
}
