/*
 * Supplies the exit confirmation's title and content. Each text comes from the logout setting when
 * one is set and non-empty, and from the app's strings otherwise. The setting can be replaced at
 * any time, and each getter reads it afresh.
 */
package unnamed;

import android.app.Activity;

import com.kmxs.reader.R;
import com.torlebex.qmmodulecore.appinfo.entity.DelayConfigResponse;
import com.torlebex.qmutil.TextUtil;

/**
 * Asks before Back leaves the teen home, with the texts of the config's logout setting (its own when
 * the setting has none): cancel stays, confirm closes the home.
 */
public class LogoutDialog extends ExitConfirmDialog {

    /**
     * Null until setLogoutSetting is called, and null is also allowed there; either way the string
     * resources are used.
     */
    private DelayConfigResponse.LogoutSetting logoutSetting;

    public LogoutDialog(Activity activity) {
        super(activity);
    }

    public void setLogoutSetting(DelayConfigResponse.LogoutSetting setting) {
        logoutSetting = setting;
    }

    @Override
    public String getTitle() {
        // Title and content fall back separately. A setting with a title but empty content shows
        // its own title with the default content.
        return logoutSetting != null && TextUtil.isNotEmpty(logoutSetting.title)
                ? logoutSetting.title : mContext.getString(R.string.logout_title);
    }

    @Override
    public String getContent() {
        return logoutSetting != null && TextUtil.isNotEmpty(logoutSetting.content)
                ? logoutSetting.content : mContext.getString(R.string.logout_content);
    }
}
