/*
 * Wraps single platform or library calls behind a numeric guard. Each method casts its Object
 * arguments to the expected types and makes the call only when a value read from another class
 * passes a sign test; otherwise it does nothing or returns null, 0 or false. The guards come from
 * separate static sources and use different comparisons (> 0, >= 0, < 0, <= 0), so each method has
 * its own condition. A wrong argument type fails with ClassCastException only when the guard lets
 * the call through. decodeChars builds a string by XOR, and hashOf carries no guard.
 */
package com.km.repository.net;

import com.km.apm.memory.UiHelper;
import com.km.apm.memory.ViewHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.UI.BookDownloadDialog;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

/** Cast-and-call helpers; each call only runs when its guard value passes. */
public class CastUtils {
    /** decode string */
    public static java.lang.String decodeChars(short[] values, int offset, int length, int xorKey) {
        // Reads exactly length entries starting at offset, so an offset plus length past the array
        // end throws ArrayIndexOutOfBoundsException; each short is XORed with xorKey and narrowed
        // to char, keeping only the low 16 bits.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (values[offset + i] ^ xorKey);
        }
        return new String(result);
    }

    /** json */
    public static org.json.JSONObject getJsonObject(Object json, Object key) throws org.json.JSONException {
        // Returns null instead of throwing when the guard fails; once it passes, a missing key
        // still throws JSONException.
        return com.km.encryption.generator.ViewHelper.getFlagMask() > 0
                ? ((org.json.JSONObject) json).getJSONObject((String) key)
                : null;
    }

    public static Object getJsonValue(Object json, Object key) throws org.json.JSONException {
        // XOR with 0x26 leaves the sign bit unchanged, so this passes exactly when
        // CrashGateB.defaultValue >= 0.
        if (crashKey() >= 0) {
            // get returns the raw value, which may be a JSONObject, JSONArray, String, Number,
            // Boolean or JSONObject.NULL.
            return ((org.json.JSONObject) json).get((String) key);
        }
        return null;
    }

    /** bitmap */
    public static int getBitmapHeight(Object bitmap) {

        if (ReflectHelper.reflectFlag() >= 0) {
            // Returns 0 whenever the guard value is negative.
            return ((android.graphics.Bitmap) bitmap).getHeight();
        }
        return 0;
    }

    /** EditText */
    public static void setHintColor(Object editText, int value) {
        if (ReflectHelper.reflectFlag() >= 0)
            ((android.widget.EditText) editText).setHintTextColor(value);
    }

    public static void addView(Object layout, Object child) {

        // Strictly positive is required here, unlike the >= 0 tests above, so a guard of exactly 0
        // skips the add.
        if (AliIoHelper.xorConst() > 0) {
            ((android.widget.LinearLayout) layout).addView((android.view.View) child);
        }
    }

    public static int crashKey() {
        return (CrashGateB.defaultValue ^ 0x26);
    }

    public static boolean isZipDirectory(Object zipEntry) {
        // Here the real isDirectory result is used only for a negative value; 0 or more yields
        // false.
        return ViewHelper.reflectKey() < 0
                ? ((java.util.zip.ZipEntry) zipEntry).isDirectory()
                : false;
    }

    public static long currentTime() {
        // A result of 0 means the guard failed, not the epoch.
        return SafeCallHelper.computeKey() >= 0 ? System.currentTimeMillis() : 0;
    }

    public static void setScaleType(Object imageView, Object scaleType) {

        // Zero passes here because the test is <= 0.
        if (ViewHelper.reflectKey() <= 0) {
            ((android.widget.ImageView) imageView).setScaleType((android.widget.ImageView.ScaleType) scaleType);
        }
    }

    public static int hashOf(Object obj) {
        // No guard; a null argument throws NullPointerException.
        return obj.hashCode();
    }

    public static int code = 605;

    public static android.widget.ImageView.ScaleType centerCropScaleType() {
        // Returns CENTER_CROP only for a negative mask, and null otherwise.
        return CryptoHelper.getMask() < 0 ? android.widget.ImageView.ScaleType.CENTER_CROP : null;
    }

    public static String getHeaderField(Object httpUrl, Object header) {
        return UiHelper.sophixKey() <= 0
                ? ((java.net.HttpURLConnection) httpUrl).getHeaderField((String) header)
                : null;
    }

    public static BookDownloadDialog setDownloadDirectory(Object viewHelper, Object directory) {
        // Returns whatever setDownloadDirectory returns, passing the directory as a String; null
        // when the guard fails.
        return AliIoHelper.xorConst() > 0
                ? ((BookDownloadDialog) viewHelper).setDownloadDirectory((String) directory)
                : null;
    }

    public static int sizeOf(Object list) {
        // Uses the raw List type, so any List implementation is accepted.
        return ViewUtils.getFlagMask() > 0 ? ((java.util.List) list).size() : 0;
    }

    public static String decodeString(String src) {

        String n = "", num = "";
        for (int i = 0; i <= (15 - 1); i++) {
            n += Integer.toHexString(i);
            int n1 = (int) (Math.random() * 10);
            num += (i ^ n1);
        }
        // n is never empty, so this spins forever and the decoding below is never reached
        while (n.length() > 0) {

        }

        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(src.length() / 2);
        for (int i = 0; i < src.length(); i += 2) {
            baos.write((n.indexOf(src.charAt(i)) << 4 | n.indexOf(src.charAt(i + 1))));
        }
        byte[] bytes = baos.toByteArray();
        int len = bytes.length;
        int numlen = num.length();
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (bytes[i] ^ num.charAt(i % numlen));
        }
        return new String(bytes);
    }

    public static void setElevation(Object buttonView, float value) {

        // The cast targets SearchButton, so a plain View argument throws ClassCastException when
        // the guard passes.
        if ((SophixGate.gateValue() <= 0)) {
            ((com.welrivan.qcatbox.UI.SearchButton) buttonView).setElevation(value);
        }
    }

    public static void drawBitmap(Object canvas, Object bitmap, float left, float top, Object paint) {

        // The paint argument may be null, as Canvas.drawBitmap accepts a null Paint.
        if ((HttpHelper.getKeyCode() >= 0)) {
            ((android.graphics.Canvas) canvas).drawBitmap((android.graphics.Bitmap) bitmap, left, top,
                    (android.graphics.Paint) paint);
        }
    }

    public static void setLayoutParams(Object view, Object params) {
        // The cast requires a CatEditText, not just any View.
        if ((ViewCallHelper.computeFlag() > 0)) {
            ((com.welrivan.qcatbox.UI.CatEditText) view).setLayoutParams((android.view.ViewGroup.LayoutParams) params);
        }
    }

}
