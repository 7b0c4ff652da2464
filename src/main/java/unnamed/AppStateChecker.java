package unnamed;

import android.app.Activity;
import android.content.Context;

import com.torlebex.qmsdk.app.AppManager;

import java.util.Date;

/**
 * The app's state: values that the app and its network layer keep between runs, in the app's store.
 */
public class AppStateChecker {

    public static final String KEY_SWITCH_CHECKED = "KEY_SWITCH_CHECKED";
    public static final String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";
    /** 0 the normal home, 1 the teen-mode home. */
    public static final String KEY_HOME_MODE = "KEY_HOME_MODE";
    public static final String KEY_DEVICE_SCORE = "KEY_DEVICE_SCORE";
    public static final String KEY_BOOK_PRIVACY_OPEN = "KEY_BOOK_PRIVACY_OPEN";
    public static final String KEY_USER_CONFIG = "KEY_USER_CONFIG";

    private static final AppStateChecker INSTANCE = new AppStateChecker();

    public static AppStateChecker getInstance() {
        return INSTANCE;
    }

    private KeyValueStore store() {
        return PreferenceHelper.getAppStore();
    }

    /** The stored long, 0 when none is stored. */
    public long getLong(String key) {
        return store().getLong(key, 0L);
    }

    /** Stores the date as epoch milliseconds; a null date stores nothing. */
    public void putDate(Date date, String key) {
        if (date != null) {
            store().putLong(key, date.getTime());
        }
    }

    /** Records that the user switched from the basic mode to the app's full functions. */
    public void setSwitchChecked(boolean checked) {
        store().putBoolean(KEY_SWITCH_CHECKED, checked);
    }

    public boolean isSwitchChecked() {
        return store().getBoolean(KEY_SWITCH_CHECKED, false);
    }

    /** Records whether the next start is still a first start (false once the guide is done). */
    public void checkFirstOpen(Activity activity, boolean firstOpen) {
        store().putBoolean(KEY_FIRST_OPEN, firstOpen);
    }

    public boolean isFirstOpen(Context context) {
        return store().getBoolean(KEY_FIRST_OPEN, true);
    }

    public int getHomeMode(Context context) {
        return store().getInt(KEY_HOME_MODE, 0);
    }

    public void setHomeMode(Context context, int mode) {
        store().putInt(KEY_HOME_MODE, mode);
    }

    public int getLaunchType(Context context) {
        return getHomeMode(context);
    }

    public boolean isTeenagerMode(Context context) {
        return getHomeMode(context) == 1;
    }

    public void saveDeviceScore(Context context, String score) {
        store().putString(KEY_DEVICE_SCORE, score);
    }

    public boolean isBookPrivacyOpen() {
        return store().getBoolean(KEY_BOOK_PRIVACY_OPEN, true);
    }

    public void saveUserConfig(Context context, String config) {
        store().putString(KEY_USER_CONFIG, config);
    }

    /** A cold start: the first launch of this process (no activity was closed down to none yet). */
    public boolean isColdStart(Context context) {
        return AppManager.getInstance().isColdStart();
    }

    /** The launch right after an update is the cold start of the updated app. */
    public boolean isUpdatedLaunch(Context context) {
        return isColdStart(context);
    }
}
