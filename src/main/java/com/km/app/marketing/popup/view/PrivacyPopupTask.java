/*
 * Shows a privacy consent dialog only when the latest privacy version is greater than the accepted
 * one. showIfNeeded adds the task to a callback's queue, and execute checks the versions again
 * when the task runs. Back presses and the no-argument dismissDialog do not close it; only
 * agreePrivacy closes it through the parent's dismissDialog. agreePrivacy also stores the latest
 * version as accepted, so needShowPrivacy returns false after that.
 */
package com.km.app.marketing.popup.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.km.social.R;
import com.kmxs.reader.app.MainApplication;
import com.torlebex.qmres.dialog.DialogLimitFrameLayout;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import unnamed.PrivacyDialogHelper;
import unnamed.AppConfig;
import unnamed.PopupTaskCallback;
import unnamed.SharedPrefs;

public class PrivacyPopupTask extends PopupTaskDialog<Object> {
    public PrivacyDialogHelper privacyTips;

    public PrivacyPopupTask(FragmentActivity context) {
        super(context);
        // The helper receives this task as well as the activity; showDialog calls its onShow, and
        // createDialogView binds it to the inflated view.
        privacyTips = new PrivacyDialogHelper(context, this);
    }

    public static void showIfNeeded(PopupTaskCallback callback, FragmentActivity activity) {
        if (callback != null) {
            if (needShowPrivacy()) {
                callback.addPopupTask(new PrivacyPopupTask(activity));
            }
        }
    }

    public static boolean needShowPrivacy() {
        int privacyDate = AppConfig.getInstance().getLatestPrivacyVersion(MainApplication.getContext());
        int storeDate = AppConfig.getInstance().getAcceptedPrivacyVersion(MainApplication.getContext());
        // Both values come from AppConfig as ints. For example, latest 3 with accepted 2 returns
        // true, and equal values return false.
        return privacyDate > storeDate;
    }

    @Override
    public boolean interceptOnKeyBack() {
        // Always returns true, and nothing is closed or reported here.
        return true;
    }

    @Override
    public View createDialogView(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = inflater.inflate(R.layout.km_ui_dialog_updown_layout, null);
        mDialogView.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDialogView.findViewById(R.id.submit).setOnClickListener(v -> {
            agreePrivacy();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        DialogLimitFrameLayout limitFrameLayout = mDialogView.findViewById(R.id.dialog_limit_fl);
        // The content frame is kept between the two dimension values, so long text is limited to
        // the maximum height.
        limitFrameLayout.setMinimumHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_118));
        limitFrameLayout.setMaxHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_330));
        privacyTips.bindView(mDialogView);

        return mDialogView;
    }

    @Override
    public void execute() {
        // The check runs again when the task executes, so a task queued earlier is skipped if the
        // versions match by then.
        if (needShowPrivacy()) {
            showDialog();
        } else {
            showNextPopup();
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        privacyTips.onShow();
    }

    public void agreePrivacy() {
        // Calls the parent's dismissDialog directly, because this class overrides the no-argument
        // version to do nothing.
        super.dismissDialog();
        SharedPrefs.getInstance().getStore(MainApplication.getContext(), "sdk-config").putBoolean("PERMISSION_PRIVACY_TIPS", true);
        int privacyDate = AppConfig.getInstance().getLatestPrivacyVersion(MainApplication.getContext());
        AppConfig.getInstance().setAcceptedPrivacyVersion(MainApplication.getContext(), privacyDate);
    }

    @Override
    public void dismissDialog(boolean force) {
        // The boolean passed in is ignored; false is always passed on.
        super.dismissDialog(false);
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public int getPriority() {
        // Fixed rank for this task, greater than HomeTabPopupTask's 2147471647 and the non-forced
        // update value of 2147473647.
        return 2147482647;
    }
}
