/*
 * Runnable that performs one HTTP request on whatever thread runs it, reads the whole response
 * body into memory and posts the result to a Handler. It opens the connection, sets the request
 * method and any headers, reads the status, picks the body or error stream and unzips it when the
 * content encoding matches. It closes everything and then sends the text to CallbackTextTask. Any
 * exception along the way goes instead to CallbackErrorTask on the same kind of Handler. The url,
 * headers and callback are fixed in the constructor and read back through static getters that
 * return null when their gate fails.
 */
package com.welrivan.qcatbox.HttpRequest;

import android.os.Handler;

import com.km.apm.memory.ViewHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.UI.SystemUiHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

class HttpInfoFetchTask implements Runnable {

    /**
     * Holds three XOR-encoded strings in one array, read at offsets 0, 3 and 7 with keys 2207,
     * 2915 and 386. Their lengths come from other classes' static values XORed with constants.
     * They give the request method, the content encoding compared against and the charset for the
     * body.
     */
    private static final short[] encodedShorts = {
        (short) 2264,
        (short) 2266,
        (short) 2251,
        (short) 2820,
        (short) 2841,
        (short) 2826,
        (short) 2835,
        (short) 471,
        (short) 470,
        (short) 452,
        (short) 431,
        (short) 442
    };
    private final HttpInfo.Callback callback;
    private final Map headers;
    private final String url;

    HttpInfoFetchTask(String url, Map headers, HttpInfo.Callback callback) {
        this.url = url;
        this.headers = headers;
        this.callback = callback;
        if (SafeViewCalls.computeMask() <= 0) {
            float parsed = Float.parseFloat(SafeViewCalls.decodeHexString("EomSrnVeWdbFGXJvLDVNLSeQK"));
            System.out.println(parsed);
        }
    }

    /**
     * All four getters return null when their gate fails, and run() then uses that null, so any
     * resulting exception ends in CallbackErrorTask.
     */
    public static Map getHeaders(Object task) {
        if (CrashGateB.crashFlag() <= 0)
            return ((HttpInfoFetchTask) task).headers;
        return null;
    }

    public static String getUrl(Object task) {
        if (CryptoHelper.getMask() < 0)
            return ((HttpInfoFetchTask) task).url;
        return null;
    }

    public static short[] getEncodedShorts() {
        if (CryptoHelper.getMask() < 0)
            return encodedShorts;
        return null;
    }

    public static HttpInfo.Callback getCallback(Object task) {
        if (CastUtils.crashKey() > 0)
            return ((HttpInfoFetchTask) task).callback;
        return null;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) WidgetHelper.openConnection(new URL(getUrl(this)));
            // The request method and headers must be set before getResponseCode(), because reading
            // the status connects and sends the request.
            SafeViewCalls.setRequestMethod(urlConnection, HttpHelper.decodeShorts(getEncodedShorts(), 0, CastUtils.code ^ 0x25e, 2207));
            Map map = getHeaders(this);
            // A null map, whether passed in or produced by the gate, just means no extra request
            // properties are set.
            if (map != null) {
                Iterator iterator = ViewCallHelper.iteratorSafe((Collection) ContextHelper.entrySet(getHeaders(this)));
                while (ContextHelper.hasNext(iterator)) {
                    Map.Entry entry = (Map.Entry) WidgetHelper.nextItem(iterator);
                    SafeViewCalls.setRequestProperty(urlConnection, (String) com.km.encryption.generator.ViewHelper.getEntryKey(entry), (String) ViewHelper.getEntryValue(entry));
                }
            }
            int responseCode = AliIoHelper.getResponseCode(urlConnection);
            InputStream inputStream = null;
            // Only 2xx statuses read the normal stream; HttpURLConnection.getInputStream throws
            // for error statuses, so the error stream is read instead.
            if (responseCode < 300 && responseCode >= 200) inputStream = ViewUtils.openInputStream(urlConnection);
            else inputStream = CryptoHelper.getErrorStreamOf(urlConnection);
            // The response is wrapped in GZIPInputStream only when its Content-Encoding equals the
            // decoded name; otherwise the raw bytes are used.
            boolean equals = CryptoHelper.equalsString(com.welrivan.qcatbox.Utils.ViewUtils.decodeShorts(getEncodedShorts(), 3, ShareMiscUtils.flag ^ 0x171, 2915),
                    ContextHelper.getContentEncoding(urlConnection));
            InputStream inputStream22 = equals ? new GZIPInputStream(inputStream) : inputStream;

            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream22);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The body is copied in 1024-byte chunks until read returns -1, so the whole response
            // is held in memory before decoding.
            byte[] bArr = new byte[1024];
            while (true) {
                int readed = SophixGate.readBytesGated(bufferedInputStream, bArr);
                if (readed == -1) {
                    break;
                }
                ViewCallHelper.writeSafe(byteArrayOutputStream, bArr, 0, readed);
            }
            // The stream is closed and the connection dropped before posting, so nothing stays
            // open while the callback runs.
            SafeCallHelper.closeStreamIfSafe(bufferedInputStream);
            SafeCallHelper.disconnectIfSafe(urlConnection);
            // The Handler is built on the looper from getMainLooperOrNull(), so the callback runs
            // on that looper's thread with the body decoded by the charset at offset 7.
            SystemUiHelper.post(new Handler(CryptoUtils.getMainLooperOrNull()), new CallbackTextTask(this, getCallback(this), CryptoHelper.toStringWithCharset(byteArrayOutputStream, ContextHelper.decodeShorts(getEncodedShorts(), 7, ContextHelper.contextKey ^ 0xffffff8a, 386))));
        } catch (Exception e) {
            // Disconnecting also closes the response stream that the failed read left open.
            if (urlConnection != null) SafeCallHelper.disconnectIfSafe(urlConnection);
            // Errors use the same Handler path, so the callback gets exactly one result, either
            // text or an exception.
            SystemUiHelper.post(new Handler(CryptoUtils.getMainLooperOrNull()), new CallbackErrorTask(this, getCallback(this), e));
        }
    }
}
