/*
 * Reads the stored reading mode from the app store under KEY_NIGHT_MODE. This class only reads the
 * value; it never writes it.
 */
package unnamed;

/**
 * The reading mode the user chose (kept in the app's store); 3 is the night mode.
 */
public class NightModeManager {

    public static final String KEY_NIGHT_MODE = "KEY_NIGHT_MODE";

    private static final NightModeManager INSTANCE = new NightModeManager();

    public static NightModeManager getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        // Returns 0 when no mode was ever stored.
        return PreferenceHelper.getAppStore().getInt(KEY_NIGHT_MODE, 0);
    }
}
