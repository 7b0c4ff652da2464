/*
 * Keeps two one-way flags in the app store. Both read false until their save method runs, and
 * nothing here sets them back.
 */
package unnamed;

/**
 * Whether the start-up permission request and the privacy dialog were already shown (and agreed).
 */
public class PermissionStore {

    public static final String KEY_PERMISSIONS_SHOW = "KEY_PERMISSIONS_SHOW";
    public static final String KEY_PRIVACY_DIALOG_SHOW = "KEY_PRIVACY_DIALOG_SHOW";

    /**
     * Taken once per instance from PreferenceHelper's app store, so every instance shares the same
     * values.
     */
    private final KeyValueStore store = PreferenceHelper.getAppStore();

    public boolean getPermissionsShow() {
        return store.getBoolean(KEY_PERMISSIONS_SHOW, false);
    }

    public void savePermissionsShow() {
        store.putBoolean(KEY_PERMISSIONS_SHOW, true);
    }

    public boolean isShowPrivacyDialog() {
        return store.getBoolean(KEY_PRIVACY_DIALOG_SHOW, false);
    }

    public void savePrivacyDialogShow() {
        store.putBoolean(KEY_PRIVACY_DIALOG_SHOW, true);
    }
}
