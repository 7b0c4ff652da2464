package com.kmxs.reader.young;

import android.view.View;
import android.widget.TextView;

import com.kmxs.reader.R;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.torlebex.qmmodulecore.appinfo.entity.DelayConfigResponse.YoungModelSetting;
import com.torlebex.qmutil.TextUtil;

import unnamed.GsonProvider;
import unnamed.UserSettings;

/**
 * The teen mode's detail page: whether the mode is on, today's use time and the mode's limits.
 */
public class YoungModeDetailActivity extends BaseAppActivity {

    @Override
    public String getTitleBarName() {
        return getString(R.string.young_detail_title);
    }

    @Override
    public void inject() {
    }

    @Override
    public View createSuccessView() {
        UserSettings settings = UserSettings.getInstance();
        StringBuilder text = new StringBuilder(getString(R.string.young_detail_state,
                getString(settings.isYoungModeOn() ? R.string.young_detail_on : R.string.young_detail_off)));
        text.append('\n').append(getString(R.string.young_detail_used, settings.getUseCount()));
        String json = settings.getYoungSettingJson();
        YoungModelSetting limits = TextUtil.isEmpty(json) ? null : GsonProvider.getInstance().getGson().fromJson(json, YoungModelSetting.class);
        if (limits != null) {
            text.append('\n').append(getString(R.string.young_detail_limits, limits.getMax_use_time(),
                    limits.getStart_protect_time(), limits.getEnd_protect_time()));
        }
        TextView view = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_16);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        return view;
    }

    @Override
    public void onLoadData() {
        notifyLoadStatus(2);
    }
}
