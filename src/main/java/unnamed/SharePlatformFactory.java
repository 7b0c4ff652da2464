/*
 * Maps a share type to a SharePlatform and implements both platforms. Wechat builds a WeChat media
 * message (text, webpage or image) and sends it through a freshly registered IWXAPI with the scene
 * fixed at creation; image bytes are loaded off the main thread first. Qq fills a Bundle with the
 * keys the QQ SDK reads and hands the listener to shareToQQ or shareToQzone, so the SDK reports
 * the result. Both wrap a null listener with orQuiet and call onStarted before handing the request
 * over.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.km.social.ShareManager;
import com.km.social.entity.KMShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * The platform for a share type: WeChat (chat or timeline) through the WeChat SDK, QQ (chat or
 * QZone) through the QQ SDK; null for any other type.
 */
public class SharePlatformFactory {

    public static SharePlatform create(Activity activity, int shareType) {
        // The scene or QZone choice made here stays fixed for the object's life; an unknown type
        // gives null, which callers must check before sharing.
        switch (shareType) {
            case ShareItem.TYPE_WECHAT:
                return new Wechat(SendMessageToWX.Req.WXSceneSession);
            case ShareItem.TYPE_WECHAT_TIMELINE:
                return new Wechat(SendMessageToWX.Req.WXSceneTimeline);
            case ShareItem.TYPE_QQ:
                return new Qq(false);
            case ShareItem.TYPE_QZONE:
                return new Qq(true);
            default:
                return null;
        }
    }

    private static ShareManager.ShareListener orQuiet(ShareManager.ShareListener listener) {
        // Substituting a fresh ShareListener means later onStarted, onComplete and onError calls
        // need no null checks.
        return listener != null ? listener : new ShareManager.ShareListener();
    }

    /** WeChat answers shares to its own entry activity, which this app has not: a request handed over counts as done. */
    static class Wechat implements SharePlatform {

        /**
         * Either WXSceneSession or WXSceneTimeline; it is copied into every request.
         */
        private final int scene;

        Wechat(int scene) {
            this.scene = scene;
        }

        @Override
        public void shareText(Activity activity, KMShareEntity entity, ShareManager.ShareListener listener) {
            // The text is set both as the text object and as the message description.
            WXTextObject text = new WXTextObject(entity.getDesc());
            WXMediaMessage message = new WXMediaMessage(text);
            message.description = entity.getDesc();
            send(activity, message, orQuiet(listener));
        }

        @Override
        public void shareLink(Activity activity, KMShareEntity entity, ShareManager.ShareListener listener) {
            // The webpage object carries the link, and the title and description form the card
            // shown.
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(entity.getLink()));
            message.title = entity.getTitle();
            message.description = entity.getDesc();
            send(activity, message, orQuiet(listener));
        }

        @Override
        public void shareImage(final Activity activity, final KMShareEntity entity, ShareManager.ShareListener listener) {
            // Wrapped once and made final, because the anonymous observer uses it later on the
            // main thread.
            final ShareManager.ShareListener target = orQuiet(listener);
            Observable.fromCallable(new Callable<byte[]>() {
                @Override
                public byte[] call() throws Exception {
                    String url = entity.getImg_url();
                    // Any value starting with "http" (so https too) is fetched over the network,
                    // and every other value is opened as a local file path. A null url throws
                    // inside the callable and so reaches onError.
                    InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url);
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        IoUtils.copy(in, bytes);
                        return bytes.toByteArray();
                    } finally {
                        in.close();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<byte[]>() {
                @Override
                public void onNext(byte[] image) {
                    // Runs on the main thread; the loaded bytes are sent to WeChat as they are.
                    WXImageObject imageObject = new WXImageObject();
                    imageObject.imageData = image;
                    send(activity, new WXMediaMessage(imageObject), target);
                }

                @Override
                public void onError(Throwable e) {
                    // A load failure becomes a UiError with code -1 and the exception message;
                    // String.valueOf turns a null message into "null".
                    target.onError(new UiError(-1, String.valueOf(e.getMessage())));
                }

                @Override
                public void onComplete() {
                }
            });
        }

        /**
         * The app id is registered before the send, and the current time in milliseconds becomes
         * the transaction string of each request.
         */
        private void send(Activity activity, WXMediaMessage message, ShareManager.ShareListener listener) {
            String appId = ShareManager.getInstance().getWxAppId();
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            api.registerApp(appId);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = scene;
            // onStarted is always called first, then exactly one of onComplete or onError; a false
            // from sendReq becomes a UiError with code -1.
            listener.onStarted();
            if (api.sendReq(req)) {
                listener.onComplete(null);
            } else {
                listener.onError(new UiError(-1, "WeChat did not take the share"));
            }
        }
    }

    /** QQ chat or QZone: the QQ SDK takes the content as a Bundle and answers the listener. */
    static class Qq implements SharePlatform {

        /**
         * true routes the share to shareToQzone, false to shareToQQ.
         */
        private final boolean qzone;

        Qq(boolean qzone) {
            this.qzone = qzone;
        }

        @Override
        public void shareText(Activity activity, KMShareEntity entity, ShareManager.ShareListener listener) {
            Bundle params = new Bundle();
            // A text share sends only the summary key.
            params.putString("summary", entity.getDesc());
            send(activity, params, listener);
        }

        @Override
        public void shareLink(Activity activity, KMShareEntity entity, ShareManager.ShareListener listener) {
            Bundle params = new Bundle();
            params.putString("title", entity.getTitle());
            params.putString("summary", entity.getDesc());
            params.putString("targetUrl", entity.getLink());
            send(activity, params, listener);
        }

        @Override
        public void shareImage(Activity activity, KMShareEntity entity, ShareManager.ShareListener listener) {
            Bundle params = new Bundle();
            String url = entity.getImg_url();
            // An "http" prefix marks a remote image, stored under imageUrl; anything else,
            // including null, goes under imageLocalUrl.
            params.putString(url != null && url.startsWith("http") ? "imageUrl" : "imageLocalUrl", url);
            send(activity, params, listener);
        }

        private void send(Activity activity, Bundle params, ShareManager.ShareListener listener) {
            // The wrapped listener is the SDK's callback, so QQ reports the result straight to it.
            ShareManager.ShareListener target = orQuiet(listener);
            Tencent tencent = Tencent.createInstance(ShareManager.getInstance().getQqAppId(), activity);
            // onStarted fires before the SDK call, in the same order as in Wechat.
            target.onStarted();
            if (qzone) {
                tencent.shareToQzone(activity, params, target);
            } else {
                tencent.shareToQQ(activity, params, target);
            }
        }
    }
}
