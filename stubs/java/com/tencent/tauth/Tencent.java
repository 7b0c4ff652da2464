package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK's Tencent (the SDK is not served). It looks for QQ or TIM in the
 * package manager, which on this host has them only when a test's own call installs one: without
 * them a share answers onError "not installed"; with one it answers onComplete with what it was
 * given to share. Nothing is sent anywhere.
 */
public class Tencent {

    public static final int ERROR_NOT_INSTALLED = -1;
    public static final int ERROR_NO_PERMISSION = -2;

    private static volatile boolean permissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The user's consent to the SDK's use of device data; without it no share is made. */
    public static void setIsPermissionGranted(boolean granted, String deviceModel) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        if (!permissionGranted) {
            listener.onError(new UiError(ERROR_NO_PERMISSION, "permission not granted"));
        } else if (appId == null || !isQQInstalled(activity)) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "not installed"));
        } else {
            // The QQ SDK opens QQ and reports later through onActivityResultData with a JSON
            // answer; this calls onComplete at once with the given Bundle.
            listener.onComplete(params);
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
