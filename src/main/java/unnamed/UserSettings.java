/*
 * Wraps the teen-mode entries of the app store: today's use minutes, the last use time, the
 * rest-mode flag and the limits JSON. Each accessor fetches the store again and reads or writes
 * one key, so nothing is cached in this object. Whether teen mode is on comes from
 * AppStateChecker, not from these keys.
 */
package unnamed;

import com.kmxs.reader.app.MainApplication;

/**
 * The user's settings kept in the app's store: the teen mode's use time and its limits.
 */
public class UserSettings {

    public static final String KEY_YOUNG_USE_COUNT = "KEY_YOUNG_USE_COUNT";
    public static final String KEY_YOUNG_LAST_USE_TIME = "KEY_YOUNG_LAST_USE_TIME";
    public static final String KEY_YOUNG_REST_MODE = "KEY_YOUNG_REST_MODE";
    public static final String KEY_YOUNG_SETTING = "KEY_YOUNG_SETTING";

    private static final UserSettings INSTANCE = new UserSettings();

    public static UserSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than kept in a field, so it is always the store that
     * PreferenceHelper returns at that moment.
     */
    private KeyValueStore store() {
        return PreferenceHelper.getAppStore();
    }

    /** Minutes used today in teen mode. */
    public int getUseCount() {
        // Reads 0 until the key has been written.
        return store().getInt(KEY_YOUNG_USE_COUNT, 0);
    }

    public void setUseCount(int count) {
        store().putInt(KEY_YOUNG_USE_COUNT, count);
    }

    public long getLastUseTime() {
        return store().getLong(KEY_YOUNG_LAST_USE_TIME, 0L);
    }

    public void setLastUseTime(long time) {
        store().putLong(KEY_YOUNG_LAST_USE_TIME, time);
    }

    public boolean isRestMode() {
        return store().getBoolean(KEY_YOUNG_REST_MODE, false);
    }

    /** The teen mode's limits as JSON (max use time, protect start and end hours), "" when none. */
    public String getYoungSettingJson() {
        return store().getString(KEY_YOUNG_SETTING, "");
    }

    public void setYoungSettingJson(String json) {
        store().putString(KEY_YOUNG_SETTING, json);
    }

    public boolean isYoungModeOn() {
        // Asks AppStateChecker with the application context, so no activity is needed.
        return AppStateChecker.getInstance().isTeenagerMode(MainApplication.getContext());
    }
}
