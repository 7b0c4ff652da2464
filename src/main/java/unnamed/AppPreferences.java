package unnamed;

import android.content.Context;

/**
 * Named stores by name: the same store as every other accessor that names it.
 */
public class AppPreferences {

    private static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public KeyValueStore getPreferences(Context context, String name) {
        return SharedPrefs.getInstance().getPreferences(context, name);
    }
}
