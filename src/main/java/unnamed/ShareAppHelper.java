/*
 * Share-support checks: maps share types to their platform, tests whether the chat apps are
 * installed through their SDKs or the package manager, and gates the storage permission by Android
 * version before requesting it through PermissionResultFragment.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.km.social.ShareManager;
import com.km.social.result.PermissionResultFragment;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import android.Manifest;

/**
 * Which platform a share type is on, whether its app is installed, and the storage permission.
 */
public class ShareAppHelper {

    public static boolean isQqShareType(int shareType) {
        // QQ chat and QZone both go through the QQ SDK, so one install check serves both.
        return shareType == ShareItem.TYPE_QQ || shareType == ShareItem.TYPE_QZONE;
    }

    public static boolean isWechatShareType(int shareType) {
        return shareType == ShareItem.TYPE_WECHAT || shareType == ShareItem.TYPE_WECHAT_TIMELINE;
    }

    public static boolean isQqInstalled(Activity activity) {
        // Builds a QQ SDK instance with ShareManager's QQ app id just to ask the SDK whether QQ is
        // installed.
        return Tencent.createInstance(ShareManager.getInstance().getQqAppId(), activity).isQQInstalled(activity);
    }

    public static boolean isTimInstalled(Activity activity) {
        try {
            // Looks up the package com.tencent.tim; flags 0 asks for no extra data, and only the
            // not-found exception means it is absent.
            activity.getPackageManager().getPackageInfo("com.tencent.tim", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled(Activity activity) {
        // Builds a fresh WeChat API object with ShareManager's WeChat id and asks it whether the
        // app is installed.
        return WXAPIFactory.createWXAPI(activity, ShareManager.getInstance().getWxAppId()).isWXAppInstalled();
    }

    /**
     * From Android 10 on, writing to external storage grants nothing: the app's own folder and
     * MediaStore need no permission, so WRITE_EXTERNAL_STORAGE counts as held there.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        // The short-circuit holds only for that one permission on Q and later; any other
        // permission, or an earlier version, goes to checkSelfPermission.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission; if the activity can no longer ask, the save fails as denied. */
    public static void requestPermission(Activity activity, ShareManager.SaveCallback saveCallback, String permission,
                                         int requestCode, PermissionResultFragment.PermissionCallback callback) {
        // A finishing or destroyed activity cannot host the permission fragment. The save callback
        // then gets an exception whose message is PERMISSION_DENIED_CODE, and the permission
        // callback is never called.
        if (activity.isFinishing() || activity.isDestroyed()) {
            saveCallback.onFailure(new IllegalStateException(ShareManager.PERMISSION_DENIED_CODE));
            return;
        }
        // The result arrives later on callback, not on saveCallback; the caller continues the save
        // from there.
        PermissionResultFragment.request(activity, new String[] {permission}, requestCode, callback);
    }
}
