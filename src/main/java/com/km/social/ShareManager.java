/*
 * Coordinates social sharing and image saving through one lazily created singleton that holds a
 * ShareConfig given to init; the getters fall back to fixed values when init has not run. share
 * first checks that QQ or TIM, or WeChat, is installed for the requested share type. It then
 * either renders an invite QR image file for "local_image" entries or hands text, link and remote
 * image entries to a SharePlatform from SharePlatformFactory. showInviteShareDialog builds a
 * dialog from an invite entity and stores its invite code in a shared field, which later
 * local-image shares fall back on; taps on the dialog are routed into share. The save methods
 * write a bitmap as JPEG to app storage or the photo album on an RxJava io thread and report on
 * the main thread; saveBitmapWithPermission asks for storage permission first.
 */
package com.km.social;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;
import com.km.social.result.PermissionResultFragment;
import com.km.social.widget.ShareView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.FileCleaner;
import unnamed.InviteImageGenerator;
import unnamed.IoUtils;
import unnamed.ShareAppHelper;
import unnamed.ShareDialog;
import unnamed.ShareImageGenerator;
import unnamed.ShareItem;
import unnamed.SharePlatform;
import unnamed.SharePlatformFactory;
import unnamed.SocialLog;
import com.torlebex.qmutil.TextUtil;

public class ShareManager {

    /**
     * Returned by getShareImageLink when there is no config or the config's link is empty.
     */
    public static final String DEFAULT_SHARE_IMAGE_URL = "https://cdn.example/bookimg/free/images/app/1_0_0/default_share_image_link.png";
    /**
     * Message of the IllegalStateException passed to SaveCallback.onFailure when storage
     * permission is not granted, so callers can tell a denial apart from a write error.
     */
    public static final String PERMISSION_DENIED_CODE = "2";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile ShareManager instance;
    public int state;
    /**
     * Set only through init and null until then; each getter below falls back to a fixed value
     * while it is null.
     */
    public ShareConfig config;
    /**
     * Appended to the external files path, or to the cache path, both for QR invite images and for
     * saved share bitmaps; it carries leading and trailing slashes so that plain concatenation
     * works.
     */
    public String imageSubDir = "/kmshare/image/";
    /**
     * qrStyle and appChannel are read on every createInviteQrCode call, so set them before sharing
     * a local image.
     */
    public int qrStyle;
    public String appChannel;

    /**
     * The second null check, made under the class lock, stops two threads that both passed the
     * first check from each creating an instance; the Tencent permission flag is set once, with
     * the device model, when the singleton is created.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                    Tencent.setIsPermissionGranted(true, Build.MODEL);
                }
            }
        }

        return instance;
    }

    /**
     * Without a config this logs a warning and returns a fixed authority string instead of
     * failing.
     */
    public String getFileProviderAuthorities() {
        if (config != null) {
            String authorities = config.getFileProviderAuthorities();
            SocialLog.log(String.format("getFileProviderAuthorities %1s", authorities));
            return authorities;
        } else {
            SocialLog.log("getFileProviderAuthorities initCallback 为 null，未执行init方法返回示例阅读 fileprovider{com.kmxs.reader.fileprovider}");
            return "com.kmxs.reader.fileprovider";
        }
    }

    /**
     * A missing or empty link from the config yields DEFAULT_SHARE_IMAGE_URL, so callers never
     * receive an empty string.
     */
    public String getShareImageLink() {
        if (config == null || TextUtils.isEmpty(config.getShareImageLink())) {
            return DEFAULT_SHARE_IMAGE_URL;
        }
        return config.getShareImageLink();
    }

    /**
     * Returns the configured QQ app ID, or a placeholder ID when init has not run; the configured
     * value itself is passed through unchecked.
     */
    public String getQqAppId() {
        if (config != null) {
            String appId = config.getQqAppId();
            SocialLog.log(String.format("getQQAppId %1s", appId));
            return appId;
        } else {
            SocialLog.log("getQqAppId initCallback 为 null，未执行init方法，返回示例阅读 app_id{YOUR_QQ_APP_ID}");
            return "YOUR_QQ_APP_ID";
        }
    }

    /**
     * Returns 0 when init has not supplied a config.
     */
    public int getChannelId() {
        if (config != null) {
            return config.getChannelId();
        }
        return 0;
    }

    /**
     * Prefers the external files directory and falls back to internal cache when
     * getExternalFilesDir returns null (external storage unavailable). The QR URL and invite code
     * travel to InviteImageGenerator in a Bundle. The directory is created first so the generator
     * receives an existing directory, and the generator's File, possibly null, is returned as is.
     */
    public final File createInviteQrCode(Context context, String qrCodeUrl, String inviteCode) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = context.getCacheDir();
        }
        Bundle qrCodeBundle = new Bundle();
        qrCodeBundle.putString("QRCODE_URL", qrCodeUrl);
        qrCodeBundle.putString("INVITE_CODE", inviteCode);
        ShareImageGenerator qrGenerator = new InviteImageGenerator(context, qrCodeBundle, qrStyle, appChannel);
        String qrImagePath = externalFilesDir.getPath() + imageSubDir;
        File qrImageDir = new File(qrImagePath);
        if (!qrImageDir.exists()) {
            qrImageDir.mkdirs();
        }
        return qrGenerator.generate(qrImagePath);
    }

    /**
     * Same fallback pattern as getQqAppId, for the WeChat app ID.
     */
    public String getWxAppId() {
        if (config != null) {
            String appId = config.getWxAppId();
            SocialLog.log(String.format("getWxAppId %1s", appId));
            return appId;
        } else {
            SocialLog.log("getWxAppId initCallback 为 null，未执行init方法，返回示例阅读 app_id{YOUR_WX_APP_ID}");
            return "YOUR_WX_APP_ID";
        }
    }

    /**
     * Writes the config to the singleton rather than to this, so getInstance callers see it even
     * if init is invoked on another instance; the log switch is global static state.
     */
    public void init(final boolean logEnable, ShareConfig config) {
        SocialLog.enabled = logEnable;
        ShareManager.getInstance().config = config;
    }

    /**
     * A null entity is ignored without any callback. For QQ types, either QQ or TIM being
     * installed is enough. The install checks stop the share only when a listener exists, because
     * the failure is reported through it; with a null listener the share goes ahead.
     */
    public void share(Activity activity, KMShareEntity shareEntity, ShareListener listener) {
        if (shareEntity == null) {
            return;
        }
        if (ShareAppHelper.isQqShareType(shareEntity.getShare_type())) {
            if (!ShareAppHelper.isQqInstalled(activity) && !ShareAppHelper.isTimInstalled(activity) && listener != null) {
                listener.onFailed(activity.getResources().getString(R.string.km_social_text_share_no_install_qq));
                return;
            }
        } else if (ShareAppHelper.isWechatShareType(shareEntity.getShare_type()) && !ShareAppHelper.isWechatInstalled(activity) && listener != null) {
            listener.onFailed(activity.getResources().getString(R.string.km_social_text_share_no_install_wechat));
            return;
        }
        // The entity's own invite code wins; otherwise the code stored by the last
        // showInviteShareDialog call is used, which is null if that dialog has never been shown.
        if ("local_image".equals(shareEntity.getType())) {
            shareLocalImage(activity, shareEntity, shareEntity.getInvite_code() != null ? shareEntity.getInvite_code() : inviteCode, shareEntity.getQrcode_url(), listener);
        } else {
            shareByType(activity, shareEntity, listener);
        }
    }

    /**
     * A null platform from the factory means nothing happens and the listener is never called;
     * types other than the three cases below are dropped the same way.
     */
    public final void shareByType(Activity activity, KMShareEntity shareEntity, ShareListener listener) {
        SharePlatform shareHelper = SharePlatformFactory.create(activity, shareEntity.getShare_type());
        if (shareHelper == null) {
            return;
        }
        switch (shareEntity.getType()) {
            case "text":
                // The platform reports the outcome to the caller's listener.
                shareHelper.shareText(activity, shareEntity, listener);
                break;
            case "link":
                shareHelper.shareLink(activity, shareEntity, listener);
                break;
            // The entity is passed unchanged, so the platform uses whatever img_url it already
            // carries.
            case "http_image":
                shareHelper.shareImage(activity, shareEntity, listener);
                break;
        }
    }

    /**
     * Renders the QR invite image, then overwrites the caller's entity img_url with the local
     * absolute path, so the platform shares the file just written. A null or missing file, or a
     * null platform, ends the call silently.
     */
    public final void shareLocalImage(Activity activity, KMShareEntity shareEntity, String inviteCode, String qrCodeUrl, ShareListener listener) {
        File qrCodeFile = createInviteQrCode(activity, qrCodeUrl, inviteCode);
        if (qrCodeFile == null) {
            return;
        }
        if (!qrCodeFile.exists()) {
            return;
        }
        shareEntity.setImg_url(qrCodeFile.getAbsolutePath());
        SharePlatform shareHelper = SharePlatformFactory.create(activity, shareEntity.getShare_type());
        if (shareHelper == null) {
            return;
        }
        shareHelper.shareImage(activity, shareEntity, listener);
    }

    /**
     * Written by showInviteShareDialog and read by share as the fallback invite code for
     * local_image entries; it lives on the singleton, so the last dialog shown wins.
     */
    public String inviteCode;

    public void setQrStyle(int qrStyle) {
        this.qrStyle = qrStyle;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    /**
     * A null or empty share list shows no dialog; otherwise one ShareItem is built per entry, in
     * list order, from its share_type.
     */
    public void showInviteShareDialog(Activity activity, final KMInviteShareEntity shareList, final ShareListener listener, boolean isCancelable) {
        if (shareList == null || shareList.getShare_list() == null) {
            return;
        }
        if (shareList.getShare_list().size() < 1) {
            return;
        }
        // Stored before the dialog opens so that taps routed through share can fall back to it.
        inviteCode = shareList.getInvite_code();
        List<ShareItem> shareItemList = new ArrayList<>();
        for (int i = 0; i < shareList.getShare_list().size(); i++) {
            int type = shareList.getShare_list().get(i).getShare_type();
            ShareItem shareItem = new ShareItem(activity, type);
            shareItemList.add(shareItem);
        }
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setTitle(activity.getResources().getString(R.string.km_social_text_share)).setCancelable(isCancelable).setItems(shareItemList, new ShareView.OnShareViewItemClickListener() {

            @Override
            public void onItemClick(int position, ShareItem shareItem, int backValue) {
                // backValue is used as the index into the share list to pick the entity;
                // TYPE_SELECTED hands that entity to onItemSelected without sharing, and every
                // other type except 5 and 6 goes through share.
                switch (shareItem.getShareType()) {
                    case ShareItem.TYPE_SELECTED:
                        if (listener != null) {
                            listener.onItemSelected(shareList.getShare_list().get(backValue));
                        }
                        break;
                    // types 5 and 6 are not shared from this dialog
                    case 5:
                    case 6:
                        break;
                    default:
                        share(activity, shareList.getShare_list().get(backValue), listener);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Dialog errors reach the caller only through onFailed.
                if (listener != null) {
                    listener.onFailed(errorMsg);
                }
            }
        }).show();

    }

    /**
     * 保存bitmap至app files 分享文件目录
     */
    public void saveBitmapToAppDirAsync(final Context context, final Bitmap bitmap, final SaveCallback callback) {
        final ShareManager shareManager = this;
        // saveBitmapToAppDir runs on the io scheduler, and the result is observed on the main
        // thread, so every SaveCallback call happens there; any exception it throws arrives in
        // onError and goes to onFailure.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return shareManager.saveBitmapToAppDir(context, bitmap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                handleResult(s);
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onComplete() {

            }

            // An empty path is turned into a failure, so onSuccess only ever receives a non-empty
            // path.
            private void handleResult(String filePath) {
                if (TextUtil.isNotEmpty(filePath)) {
                    callback.onSuccess(filePath);
                } else {
                    callback.onFailure(new IllegalStateException("未知异常"));
                }
            }
        });
    }

    /**
     * Builds the path as the files directory, or cache, plus "/kmshare/image/", runs FileCleaner
     * on that directory before writing, and returns the absolute path of the new JPEG.
     */
    public String saveBitmapToAppDir(Context context, Bitmap bitmap) throws Exception {
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            file = context.getCacheDir();
        }
        String imageDirPath = file.getAbsolutePath() + imageSubDir;
        File imageDir = new File(imageDirPath);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        FileCleaner.clean(imageDir.getAbsolutePath());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is qm_shared_ plus a 14-digit yyyyMMddHHmmss stamp, so two saves within the
        // same second map to the same file; hence the delete before createNewFile.
        String saveStorePath = imageDir.getAbsolutePath() + File.separator + "qm_shared_" + format.format(new Date()) + ".jpeg";
        File shareTmpImg = new File(saveStorePath);
        if (shareTmpImg.exists()) {
            shareTmpImg.delete();
        }
        shareTmpImg.createNewFile();
        // JPEG at quality 100; the stream is closed in finally even if compress throws, and,
        // unlike in insertImageToAlbum, the bitmap is not recycled here.
        FileOutputStream fileOutputStream = new FileOutputStream(shareTmpImg);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
        return saveStorePath;
    }

    /**
     * Same threading and result handling as saveBitmapToAppDirAsync, but insertImageToAlbum
     * recycles the bitmap on the io thread once written, so the caller should not draw it after
     * making this call.
     */
    public final void saveBitmapToAlbumAsync(final Context context, final Bitmap bitmap, final SaveCallback callback) {
        final ShareManager shareManager = this;

        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return shareManager.insertImageToAlbum(context, bitmap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                handleResult(s);
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onComplete() {

            }

            private void handleResult(String filePath) {
                if (TextUtil.isNotEmpty(filePath)) {
                    callback.onSuccess(filePath);
                } else {
                    callback.onFailure(new IllegalStateException("未知异常"));
                }
            }
        });

    }

    /**
     * 保存图片至相册
     */
    public final String insertImageToAlbum(Context context, Bitmap bitmap) throws Exception {
        // A null bitmap throws IllegalStateException, which the async wrapper delivers to
        // onFailure; otherwise the JPEG is first written into the app's external Pictures
        // directory as QM_ plus the timestamp and .jpg.
        if (bitmap != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String imgFileName = "QM_" + format.format(new Date()) + ".jpg";
            File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File f = new File(file, imgFileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            // The bitmap is recycled once written; the isRecycled check avoids recycling it twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // SDK_INT above 28 means API 29 (Android 10) and later, where RELATIVE_PATH exists: a
            // MediaStore row is created under DCIM and the app file's bytes are copied into it.
            // The returned path is still the app-private file, not the content Uri.
            if (Build.VERSION.SDK_INT > 28) {
                //需要把图片的路径添加至系统
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, f.getName());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                //android 10 新添加字段
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    // Both streams are closed in finally, including when a null output stream
                    // triggers the exception after the input stream was opened.
                    OutputStream outputStream = contentResolver.openOutputStream(uri);
                    FileInputStream fis = new FileInputStream(f);
                    try {
                        if (outputStream != null) {
                            IoUtils.copy(fis, outputStream);
                        } else {
                            throw new IllegalArgumentException("未知异常");
                        }
                    } finally {
                        fis.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    return f.getAbsolutePath();
                } else {
                    // A null Uri from insert means no MediaStore row was created; the exception
                    // reaches onFailure.
                    throw new IllegalArgumentException("保存相册失败");
                }
            } else {
                // On API 28 and below, insertImage adds the file to the media store, and the
                // broadcast asks the media scanner to index the app file itself.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), imgFileName, null);
                Uri uri = Uri.fromFile(f);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                return f.getAbsolutePath();
            }
        } else {
            throw new IllegalStateException("bitmap 不存在");
        }
    }

    /**
     * With permission already held, this saves straight away; otherwise it requests
     * WRITE_EXTERNAL_STORAGE with request code 1122 and saves only when that request is granted.
     */
    public void saveBitmapWithPermission(final Activity activity, final Bitmap bitmap, final SaveCallback callback) {
        if (ShareAppHelper.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveBitmapToAlbumAsync(activity, bitmap, callback);
        } else {
            final ShareManager manager = this;

            ShareAppHelper.requestPermission(activity, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1122, new PermissionResultFragment.PermissionCallback() {
                @Override
                public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode == 1122) {
                        // onPermissionResult gets the outcome before either the save or the
                        // failure callback; an empty grantResults array counts as denied.
                        callback.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                        // Saving requires both the result array and a fresh checkSelfPermission to
                        // report granted.
                        int status = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (grantResults.length > 0 && status == PackageManager.PERMISSION_GRANTED
                                && status == grantResults[0]) {
                            manager.saveBitmapToAlbumAsync(activity, bitmap, callback);

                        } else {
                            callback.onFailure(new IllegalStateException(PERMISSION_DENIED_CODE));

                        }
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the save methods; onPermissionResult fires only when saveBitmapWithPermission
     * had to prompt for permission.
     */
    public interface SaveCallback {


        void onSuccess(String savedImagePath);

        void onFailure(Throwable throwable);

        void onPermissionResult(boolean isAllow);
    }

    /**
     * Supplied to init. Only the three abstract getters must be implemented; the share link
     * defaults to empty, which makes getShareImageLink use the default URL, and the channel
     * defaults to 0.
     */
    public abstract static class ShareConfig {

        public String getShareImageLink() {
            return "";
        }

        public int getChannelId() {
            return 0;
        }

        public abstract String getFileProviderAuthorities();

        public abstract String getQqAppId();

        public abstract String getWxAppId();
    }

    /**
     * Every method is empty so callers override only the ones they need; implementing Tencent's
     * IUiListener lets the same object also take the onComplete, onError, onCancel and onWarning
     * callbacks.
     */
    public static class ShareListener implements IUiListener {


        public void onStarted() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onWarning(int i) {
        }

        /**
         * Called for dialog taps on TYPE_SELECTED items, with the chosen entity, instead of
         * sharing it.
         */
        public void onItemSelected(KMShareEntity shareEntity) {

        }

        public void onMessage(String message) {

        }


        /**
         * Receives install-check failures from share and errors from the share dialog.
         */
        public void onFailed(String errorMsg) {

        }
    }

}
