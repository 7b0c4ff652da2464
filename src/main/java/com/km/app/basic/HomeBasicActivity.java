/*
 * Hosts the basic-mode home screen. onCreate applies a theme, calls
 * KMScreenBangsAdaptationUtil.register, registers with the app delegate and adds the bookstore
 * fragment once. initDialog registers ExitConfirmDialog with the dialog helper, and
 * setExitSwichLayout later shows it. The gray-theme choice is read from AppConfig each time it is
 * asked for.
 */
package com.km.app.basic;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.torlebex.qmres.dialog.KMDialogHelper;
import com.torlebex.qmutil.devices.KMScreenBangsAdaptationUtil;

import unnamed.AppConfig;
import unnamed.ExitConfirmDialog;
import unnamed.AppDelegate;
import unnamed.BookShelfManager;

public class HomeBasicActivity extends BaseAppActivity {

    @Override
    public View createSuccessView() {
        return LayoutInflater.from(this).inflate(2131558630, null);
    }
    @Override
    public void inject() {

    }


    @Override
    public void initDialog(KMDialogHelper helper) {
        super.initDialog(helper);
        // setExitSwichLayout finds the dialog by this class, so it must be registered here first.
        helper.addDialog(ExitConfirmDialog.class);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public String getTitleBarName() {
        return null;
    }

    @Override
    public boolean needInject() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setExitSwichLayout() {
        ExitConfirmDialog exitConfirmDialog = (ExitConfirmDialog) getDialogHelper().getDialog(ExitConfirmDialog.class);
        getDialogHelper().showDialog(ExitConfirmDialog.class);
    }

    @Override
    public int permissionStatusBgColor() {
        return Color.BLACK;
    }

    @Override
    public boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    public boolean isGrayTheme() {
        return AppConfig.getInstance().isGrayTheme();
    }

    @Override
    public boolean isSlidingPaneBackEnable() {
        return true;
    }

    @Override
    public boolean isPushStartEnable() {
        return false;
    }

    @Override
    public void onLoadData() {

    }


    @Override
    public void onCreate(Bundle savedInstance) {
        // setTheme comes before super.onCreate so the theme is in place before any view is
        // created.
        setTheme(2131886303);
        super.onCreate(savedInstance);
        KMScreenBangsAdaptationUtil.register(this);
        AppDelegate appDelegate = MainApplication.getAppDelegate();
        // When the delegate is null, registration is skipped and creation carries on.
        if (appDelegate != null) {
            appDelegate.registerActivity(this);
        }
        // The bookstore fragment goes into container 2131362085 under the tag "bookStoreFragment",
        // which is how it is found after a recreation, when the fragment manager has restored it.
        if (getSupportFragmentManager().findFragmentByTag("bookStoreFragment") == null) {
            Fragment fragment = BookShelfManager.getInstance().getBasicBookstoreFragment();
            getSupportFragmentManager().beginTransaction().add(2131362085, fragment, "bookStoreFragment").commit();
        }

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the intent that first
        // started the activity, not this newer one.
        setIntent(intent);
    }

}
