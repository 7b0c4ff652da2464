/*
 * Shows the basic-mode about page. createSuccessView inflates the layout, then findView binds the
 * description text and the privacy switch before initView runs. The description is one styled
 * string, with bullet lines placed between resource strings. Turning the switch on goes through
 * showPrivacyDialog, which may first clear stored privacy settings, then records the checked state
 * and opens PrivacyTipsDialog. Turning it off only reports the click to tracking.
 */
package com.km.app.basic;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.km.social.R;
import com.kmmartial.MartialAgent;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmres.button.SwitchButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import com.kmxs.reader.app.MainApplication;
import unnamed.PrivacyTipsDialog;
import unnamed.ReaderPrivacyHelper;
import unnamed.AppPreferences;
import unnamed.AppStateChecker;
import unnamed.ServiceConfigManager;
import unnamed.SharedPrefs;

/**
 * 关于基本功能模式页面
 */

public class AboutBasicActivity extends BaseAppActivity {

    public TextView descriptionView;
    public SwitchButton privacySwitch;

    @Override
    public View createSuccessView() {
        // With a null parent, inflate drops the root's layout params, and findView must run before
        // the view is returned because it looks up children of this tree.
        View rootView = LayoutInflater.from(this).inflate(2131558433, null);
        findView(rootView);
        initView();
        return rootView;
    }

    public final void findView(View rootView) {
        descriptionView = rootView.findViewById(2131366958);
        privacySwitch = rootView.findViewById(2131362086);
        privacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Only the switch turning on opens the dialog, while clicks in both directions are
                // tracked.
                if (isCheck) {
                    showPrivacyDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(getResources().getString(2131820571));
        appendIndentedLine(stringBuilder);
        int start = stringBuilder.length();
        stringBuilder.append(getResources().getString(2131820572));
        appendIndentedLine(stringBuilder);
        stringBuilder.append(getResources().getString(2131820573));
        // start is taken after the first bullet line, so bold covers the second string, the second
        // bullet line and the third string. For example, a 10-char first string plus the 3-char
        // bullet line puts start at 13. EXCLUSIVE_EXCLUSIVE keeps the fourth string, appended
        // next, from taking on the bold.
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(getResources().getString(2131820574));
        descriptionView.setText(stringBuilder);
    }

    public final void appendIndentedLine(SpannableStringBuilder stringBuilder) {
        stringBuilder.append("\n");
        // The span covers just the one space, which the newlines on each side set off as its own
        // paragraph, so BulletSpan draws a single bullet with a dp_4 gap in pixels.
        int span = stringBuilder.length();
        stringBuilder.append(" ");
        int end = stringBuilder.length();
        int gap = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        BulletSpan listItemSpan = new BulletSpan(gap);
        stringBuilder.setSpan(listItemSpan, span, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("\n");
    }

    public final void initView() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public String getTitleBarName() {
        // Runs as a side effect each time the title is requested.
        getTitleBarView().setSupportTextTypeFace(false);
        return "关于基本功能模式";
    }

    @Override
    public boolean isActivityLoadingEnable() {
        return false;
    }

    public void inject() {

    }

    @Override
    public boolean needInject() {
        return false;
    }

    public void resetPrivacyConfig() {
        Application context = MainApplication.getContext();
        // The writes go to two preference files, sdk-config and com.kmxs.reader, before the
        // analytics, privacy-helper and service resets.
        SharedPrefs.getInstance().getPreferences(context, "sdk-config").putBoolean("PERMISSION_PRIVACY_TIPS", false);
        AppPreferences.getInstance().getPreferences(context, "com.kmxs.reader").putString("KEY_ONE_CLICK_LOGIN_SWITCH", "0");
        MartialAgent.recallPrivacyPermissions();
        ReaderPrivacyHelper.reset();
        ServiceConfigManager.getInstance(MainApplication.getContext()).setEnabled(false);
    }

    public final void showPrivacyDialog() {
        if (CommonMethod.shouldResetPrivacy()) {
            resetPrivacyConfig();
        }
        // The checked state is recorded before the dialog opens, whether or not the reset ran.
        AppStateChecker.getInstance().setSwitchChecked(true);
        getDialogHelper().addAndShowDialog(PrivacyTipsDialog.class);
    }
}
