/*
 * Each call first overwrites imageUrl, so only the latest call's result can ever be shown. An
 * empty address clears the image. Non-web addresses go to ImageView's own Uri loading on the
 * calling thread. http or https addresses are downloaded and decoded on a new thread, then posted
 * back to the view.
 */
package com.torlebex.qmres.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppLogger;

/**
 * An image view that shows an image by its address: http(s) images are fetched on a thread of their
 * own and shown when they arrive (if the view still asks for them), other addresses are opened directly.
 */
public class KMImageView extends ImageView {

    /**
     * The latest requested address. A finished download is shown only while it still equals this,
     * so a slower earlier download cannot replace a newer image.
     */
    private String imageUrl;

    public KMImageView(Context context) {
        super(context);
    }

    public KMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String url) {
        imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        Uri uri = Uri.parse(url);
        // Compared case-sensitively with the parsed scheme. Everything else, such as file or
        // content addresses, is loaded synchronously by ImageView.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            setImageURI(uri);
            return;
        }
        final String requested = url;
        // One new thread per call. The previous image stays on screen until the new bitmap
        // arrives, and stays if the download fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(requested).openConnection();
                    // Ten seconds each for connecting and for reading.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream()) {
                        // decodeStream gives null for data it cannot decode, which, like an
                        // IOException, leaves the view unchanged.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    AppLogger.error("KMImageView", requested + ": " + e);
                }
                final Bitmap result = bitmap;
                // post runs the check and setImageBitmap on the view's UI thread, since views may
                // only be changed there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && requested.equals(imageUrl)) {
                            setImageBitmap(result);
                        }
                    }
                });
            }
        }, "KMImageView").start();
    }
}
