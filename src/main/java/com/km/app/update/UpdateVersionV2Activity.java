/*
 * Shows an app update dialog built from an AppUpdateResponse carried in the launching intent, and
 * drives the download and install of the new package. onLoadData reads the response and sets
 * forceUpdate. When forceUpdate is set, the close and cancel controls are hidden and the back key
 * is swallowed, so only the submit button remains. Submit asks UpdateVersionViewModel to download
 * the file, and inject observes the view model's result: on success it checks the APK in the
 * download directory and hands it to ApkInstaller. Both finish and onDestroy subscribe a stored
 * popup-task Observable.
 */
package com.km.app.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.km.app.marketing.popup.view.UpdateVersionPopupTask;
import com.km.social.R;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmres.button.KMMainButton;
import com.torlebex.qmres.dialog.DialogLimitFrameLayout;
import com.torlebex.qmres.dialog.KMScrollTextView;
import com.torlebex.qmsdk.tools.SetToast;
import com.torlebex.qmservice.app.entity.AppUpdateResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;

import unnamed.ApkFileChecker;
import unnamed.ApkInstaller;
import com.kmxs.reader.app.MainApplication;
import unnamed.DownloadPathUtils;
import unnamed.KvStorageManager;
import unnamed.PreferenceHelper;
import unnamed.RequestObserver;

/**
 * 版本更新页面
 */
public class UpdateVersionV2Activity extends BaseAppActivity {

    /**
     * Created in inject; clickSubmit dereferences it, so inject must have run before the user can
     * press submit.
     */
    public UpdateVersionViewModel viewModel;
    //版本标题
    public TextView versionText;
    //更新提交按钮
    public KMMainButton submitButton;
    //取消按钮
    public TextView cancelButton;
    //更新日志说明
    public KMScrollTextView updateLogText;


    public TextView titleText;
    //关闭按钮
    public ImageView closeImage;


    public LinearLayout contentLayout;


    /**
     * Set in onLoadData from the update type; it decides whether the dismiss controls are hidden,
     * whether back is blocked, which analytics event names are sent, and whether a failed download
     * closes the page.
     */
    public boolean forceUpdate;
    /**
     * Read from the "appUpdateResponse" intent extra; its filename feeds both the download request
     * and the install path, so the two must match.
     */
    public AppUpdateResponse updateResponse;

    public final void initView() {
    }

    /**
     * 查找控件 ID
     */
    public final void findView(View view) {
        this.closeImage = (ImageView) view.findViewById(R.id.update_close_img);
        this.versionText = (TextView) view.findViewById(R.id.update_version_tv);
        this.submitButton = (KMMainButton) view.findViewById(R.id.update_btn_submit);
        this.cancelButton = (TextView) view.findViewById(R.id.update_btn_cancel);
        this.updateLogText = (KMScrollTextView) view.findViewById(R.id.update_log_content);
        this.titleText = (TextView) view.findViewById(R.id.update_title_tv);
        ((DialogLimitFrameLayout) view.findViewById(R.id.dialog_limit_fl)).setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.dp_356));
        this.contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
        // Each listener calls its handler first, then reports the click to the analytics helper.
        view.findViewById(R.id.update_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateVersionV2Activity.this.clickSubmit(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        view.findViewById(R.id.update_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateVersionV2Activity.this.clickCancel(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        view.findViewById(R.id.update_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateVersionV2Activity.this.clickDel(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    @Override
    public boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    public View createSuccessView() {
        // Inflated without a parent. findView must run here because onLoadData writes into the
        // views it binds.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_update, null);
        this.findView(view);
        this.initView();
        return view;
    }

    @Override
    public boolean needInject() {
        return false;
    }

    /**
     * Subscribes to the view model's success and error streams with this activity as lifecycle
     * owner, so callbacks stop when the activity is destroyed.
     */
    @Override
    public void inject() {
        (this.viewModel = new ViewModelProvider(this).get(UpdateVersionViewModel.class)).getSuccessLiveData().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean success) {
                if (success) {
                    // The file is expected under the app download directory; for a filename
                    // "app.apk" the path becomes "<download dir>/app.apk".
                    String path = updateResponse.getFilename();
                    path = DownloadPathUtils.getDownloadDir(MainApplication.getContext()) + "/" + path;
                    // The file is checked before install; a file that fails the check shows a
                    // package-error toast and is not installed.
                    if (ApkFileChecker.isValidApk(UpdateVersionV2Activity.this, path)) {
                        ApkInstaller.install(UpdateVersionV2Activity.this, path);
                    } else {
                        SetToast.setToastStrShort(UpdateVersionV2Activity.this, UpdateVersionV2Activity.this.getString(com.km.environmentswitch.R.string.update_package_error));
                    }
                } else {
                    SetToast.setToastStrShort(UpdateVersionV2Activity.this, UpdateVersionV2Activity.this.getString(R.string.service_error_tips));
                    // On a forced update the page stays open after the error, so the user can
                    // press submit again, since close and cancel are hidden.
                    if (!forceUpdate) {
                        UpdateVersionV2Activity.this.finish();
                    }
                }

            }

        });
        // A failed download request delivers its exception message here, and it is shown
        // unchanged.
        this.viewModel.getErrorLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                SetToast.setToastStrShort(UpdateVersionV2Activity.this, message);
            }

        });
    }

    @Override
    public boolean isBavBarInterestedToDayNight() {
        return false;
    }

    @Override
    public void initKMNightShadow() {
    }

    @Override
    public String getTitleBarName() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so a forced update cannot be dismissed with
            // back.
            if (this.forceUpdate) {
                return true;
            }

            this.finish();
        }

        // Other keys, and back on an optional update after finish has been called, still pass to
        // the base handler.
        return super.onKeyDown(keyCode, event);
    }

    public void onLoadData() {
        Intent intent = getIntent();
        // With no intent or no parcelable extra the page closes at once, leaving updateResponse
        // null and forceUpdate false.
        if (intent == null) {
            this.finish();
        } else {
            updateResponse = intent.getParcelableExtra("appUpdateResponse");
            if (updateResponse == null) {
                this.finish();
            } else {
                // Only the exact string "force" marks a forced update; any other value, including
                // null, gives an optional update.
                this.forceUpdate = "force".equals(updateResponse.getUpdate_type());
                if (forceUpdate) {
                    CommonMethod.trackEvent("everypages_forceupdate_#_show");
                } else {
                    CommonMethod.trackEvent("everypages_hintupdate_#_show");
                }


                // Prefixes the version with "V", e.g. "3.2.0" becomes "V3.2.0"; the width 1 in %1s
                // pads nothing for non-empty values.
                versionText.setText(String.format("V%1s", updateResponse.getVersion()));
                updateLogText.setText(updateResponse.getUpdate_log());
                if (forceUpdate) {
                    closeImage.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }

            }
        }

    }

    public void clickSubmit(View view) {
        // Every press starts a new download request; the analytics event name depends on
        // forceUpdate.
        this.viewModel.startUpdate(updateResponse.getFilename(), updateResponse.getDownload_url());
        if (forceUpdate) {
            CommonMethod.trackEvent("everypages_forceupdate_confirm_click");
        } else {
            CommonMethod.trackEvent("everypages_hintupdate_confirm_click");
        }

    }

    public void clickCancel(View view) {
        CommonMethod.trackEvent("everypages_hintupdate_later_click");
        // Cancel and close both store the current epoch milliseconds under the same key, recording
        // when the user deferred the update.
        KvStorageManager.getInstance().getStorage(this).putLong("KEY_UPDATE_DIALOG_LATER_SHOW", System.currentTimeMillis());
        this.finish();
    }

    public void clickDel(View view) {
        CommonMethod.trackEvent("everypages_hintupdate_close_click");
        KvStorageManager.getInstance().getStorage(this).putLong("KEY_UPDATE_DIALOG_LATER_SHOW", System.currentTimeMillis());
        this.finish();
    }

    @Override
    public void finish() {
        // The page closes first; the pending popup task is then subscribed whether or not it
        // exists.
        super.finish();
        this.subscribePopupTask();
    }

    public final void subscribePopupTask() {
        // A stored Observable under the popup task key means a popup is waiting; subscribing
        // triggers it, and emitted values are ignored.
        Observable popupTask = (Observable) PreferenceHelper.getInstance().get(UpdateVersionPopupTask.getTaskKey());
        if (popupTask != null) {
            popupTask.subscribe(new RequestObserver<Object>() {
                public void doOnNext(Object result) {
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before the base onCreate so taps outside the dialog-styled window do not close it.
        setFinishOnTouchOutside(false);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Swipe-back is re-enabled on destroy, and subscribePopupTask runs again here, so closing
        // via finish can subscribe the stored Observable a second time.
        this.setSwipeBackEnable(true);
        this.subscribePopupTask();
    }
}
