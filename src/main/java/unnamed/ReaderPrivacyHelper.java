/*
 * Reads and clears the stored privacy-agreement flag: checkPrivacy reports it synchronously to a
 * callback, and reset removes it from the app store.
 */
package unnamed;

/**
 * The user's agreement to the privacy policy (PermissionStore's privacy flag).
 */
public class ReaderPrivacyHelper {

    /** Forgets the agreement, so that the privacy dialog is asked again. */
    public static void reset() {
        PreferenceHelper.getAppStore().remove(PermissionStore.KEY_PRIVACY_DIALOG_SHOW);
    }

    public static void checkPrivacy(InitCallback callback) {
        boolean agreed = new PermissionStore().isShowPrivacyDialog();
        // An empty message means agreed; a refusal carries a fixed reason.
        callback.onResult(agreed, agreed ? "" : "privacy not agreed");
    }
}
