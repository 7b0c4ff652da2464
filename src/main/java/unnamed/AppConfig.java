package unnamed;

import android.content.Context;

import com.torlebex.qmmodulecore.appinfo.entity.AppThemeEntity;
import com.torlebex.qmutil.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's configuration as the config centre delivers it, kept in the app's store under these keys.
 */
public class AppConfig {

    public static final String KEY_GRAY_SCALE = "KEY_GRAY_SCALE";
    /** The day (yyyyMMdd) on which the app shows in grey. */
    public static final String KEY_GRAY_SCALE_DAY = "KEY_GRAY_SCALE_DAY";
    public static final String KEY_APP_THEME = "KEY_APP_THEME";
    public static final String KEY_USER_TYPE = "KEY_USER_TYPE";
    public static final String KEY_POPUP_ALLOWED = "KEY_POPUP_ALLOWED";
    public static final String KEY_PRIVACY_LATEST_VERSION = "KEY_PRIVACY_LATEST_VERSION";
    public static final String KEY_PRIVACY_ACCEPTED_VERSION = "KEY_PRIVACY_ACCEPTED_VERSION";

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private KeyValueStore store() {
        return PreferenceHelper.getAppStore();
    }

    public boolean isGrayScaleEnabled() {
        return store().getBoolean(KEY_GRAY_SCALE, false);
    }

    public boolean isGrayScaleDay() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return today.equals(store().getString(KEY_GRAY_SCALE_DAY, ""));
    }

    public boolean isGrayTheme() {
        return isGrayScaleEnabled() || isGrayScaleDay();
    }

    /** The theme from the config (JSON), the built-in theme when none is set. */
    public AppThemeEntity getThemeEntity() {
        String json = store().getString(KEY_APP_THEME, "");
        AppThemeEntity entity = TextUtil.isEmpty(json) ? null
                : GsonProvider.getInstance().getGson().fromJson(json, AppThemeEntity.class);
        return entity != null ? entity : new AppThemeEntity();
    }

    public int getUserType(Context context) {
        return store().getInt(KEY_USER_TYPE, 0);
    }

    public boolean isPopupAllowed() {
        return store().getBoolean(KEY_POPUP_ALLOWED, true);
    }

    public boolean isFloatPopupEnabled() {
        return isPopupAllowed();
    }

    public int getLatestPrivacyVersion(Context context) {
        return store().getInt(KEY_PRIVACY_LATEST_VERSION, 0);
    }

    public int getAcceptedPrivacyVersion(Context context) {
        return store().getInt(KEY_PRIVACY_ACCEPTED_VERSION, 0);
    }

    public void setAcceptedPrivacyVersion(Context context, int version) {
        store().putInt(KEY_PRIVACY_ACCEPTED_VERSION, version);
    }
}
