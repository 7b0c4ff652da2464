/*
 * Opens private preference files for writing by name. The default name is the one
 * PreferenceManager.getSwitchPreferences reads.
 */
package unnamed;

import android.content.Context;

/**
 * Hands out the app's preference files for writing, by name, and the default one that holds the app's
 * switches (such as INTERFACE_ENCRYPTION_SWITCH).
 */
public class PreferenceStoreFactory {

    public static final String DEFAULT_NAME = "km-default";

    private static final PreferenceStoreFactory INSTANCE = new PreferenceStoreFactory();

    public static PreferenceStoreFactory getInstance() {
        return INSTANCE;
    }

    public PreferenceStore getDefault(Context context) {
        return get(context, DEFAULT_NAME);
    }

    public PreferenceStore get(Context context, String name) {
        // Each call returns a new PreferenceStore, but the platform backs it with the same shared
        // preferences object for the same name.
        return new PreferenceStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
