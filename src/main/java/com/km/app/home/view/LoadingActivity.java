/*
 * Entry screen that runs full screen with no title view and hands launch routing to a lazily
 * created LaunchHelper. In onCreate it first asks shouldFinishLaunch whether the start is a plain
 * relaunch while other activities exist, and if so it finishes at once. Otherwise it records
 * whether a deep link started it, sets up the cut-out and system bar handling, and starts the
 * launch. New intents and refresh requests go to the same LaunchHelper, and every finish
 * suppresses the exit animation.
 */
package com.km.app.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.km.social.R;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.torlebex.qmsdk.app.AppManager;
import com.torlebex.qmsdk.tools.LogCat;
import com.torlebex.qmutil.TextUtil;
import com.torlebex.qmutil.devices.KMScreenBangsAdaptationUtil;
import com.torlebex.qmutil.devices.KMSystemBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.CrashLogger;
import unnamed.EventTracker;
import unnamed.LaunchHelper;
import unnamed.NightModeManager;
import unnamed.SafeModeHelper;

public class LoadingActivity extends BaseAppActivity {

    public LaunchHelper launchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏系统状态栏
        super.onCreate(savedInstanceState);
        LogCat.d("splashAD===>", "LoadingActivity oncreate");
        // 如果是正常的点击桌面icon需要直接finish掉，不需要下面的操作
        if (shouldFinishLaunch(getIntent())) {
            finish();
            return;
        }
        try {
            JSONObject trackData = new JSONObject();
            // put with a boolean value does not fail in practice; the catch only keeps tracking
            // from blocking the launch.
            trackData.put("pub_is_deeplink", isDeepLinkIntent(getIntent())); // 是否由deeplink拉起
            EventTracker.getInstance().track(trackData);
        } catch (JSONException ignored) {
        }
        KMScreenBangsAdaptationUtil.register(this);
        KMSystemBarUtil.hideSystemUIWithoutResize(this, true);

        getLaunchHelper().launch(getIntent());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the early exit in onCreate, so leaving this screen never
        // shows a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    public boolean isPushStartEnable() {
        return false;
    }

    @Override
    public void onLoadData() {

        // When SafeModeHelper reports this crash flag, a test crash entry is logged 100 ms later
        // through the decor view.
        if (SafeModeHelper.isCrashFlagSet(this, "exception.safemode.loadingCrash"))
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CrashLogger.log("test crash: loading open crash");
                }
            }, 100);
    }

    @Override
    public View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_loadng, null);
    }

    @Override
    public boolean isGrayTheme() {
        return AppConfig.getInstance().isGrayScaleEnabled() || AppConfig.getInstance().isGrayScaleDay();
    }

    @Override
    public boolean isSetActivityBackground() {
        return false;
    }

    @Override
    public boolean isBavBarInterestedToDayNight() {
        return false;
    }

    @Override
    public void initKMNightShadow() {
        if(NightModeManager.getInstance().getMode() == 3) {
            super.initKMNightShadow();
        }
    }

    @Override
    public String getTitleBarName() {
        return null;
    }

    @Override
    public boolean needInject() {
        return false;
    }

    @Override
    public void inject() {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A first back press (repeat count 0) is consumed and does nothing. Held-key
                // repeats fall through to default and reach super.
                if (event.getRepeatCount() == 0) return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public LaunchHelper getLaunchHelper() {
        // One LaunchHelper is shared by launch, refresh and new intents, so any state it keeps
        // lasts across them.
        if (launchHelper == null) {
            launchHelper = new LaunchHelper(this);
        }
        return launchHelper;
    }

    public final boolean isDeepLinkIntent(final Intent intent) {
        // Counts as a deep link only when the intent is ACTION_VIEW and carries a data URI.
        return null != intent && null != intent.getData() && Intent.ACTION_VIEW.equals(intent.getAction());
    }


    public final boolean shouldFinishLaunch(final Intent intent) {
        // 1. intent 带了param
        boolean hasNoShareInfoInIntent = !(null != intent && null != intent.getData() && TextUtil.isNotEmpty(intent.getData().getQueryParameter("param")));
        boolean hasNoMsgData = null!=intent && null == intent.getData();
        // 2. 桌面icon点击
        boolean hasNoProps = hasNoMsgData && AppManager.getInstance().getActivityCount() > 1;
        return hasNoShareInfoInIntent && hasNoMsgData && hasNoProps;
    }

    public void refreshLaunch() {
        getLaunchHelper().refresh();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed straight to LaunchHelper; getIntent() is not updated here.
        handleNewIntent(intent);
    }

    public void handleNewIntent(Intent intent){
        getLaunchHelper().handleIntent(intent);
    }
}
