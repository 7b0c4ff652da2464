/*
 * Mostly one-call static wrappers that cast Object arguments to a concrete Android, JSON, IO or
 * app type and invoke a single method. Each wrapper is gated by the sign of a value read from
 * another helper class. When the gate fails, the call is skipped and getters return null or 0. It
 * also holds decodeShorts, an XOR table decoder, and decodeString, which turns a hex pair string
 * into bytes and masks them. Neither decoder keeps state between calls.
 */
package com.welrivan.qcatbox.Utils;

import com.km.apm.memory.ViewHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.dialog.ShareMiscUtils;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.ProtectedBridge;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.File;

/**
 * 视图操作工具类，统一处理所有直接操作 View 对象的方法
 * 包括 setText、setPadding 等通用视图操作
 * 以及文件和网络操作等公共方法
 */
public class ViewUtils {

    /**
     * Public and mutable; PermissionHelper XORs it with a constant to form a decoding key, so
     * changing it changes decoded text there.
     */
    public static int viewKey = -948;

    /**
     * Reads j entries starting at index i and XORs each with seed, e.g. entry 0x61 with seed 0x20
     * gives 0x41, 'A'. Requires i + j within table bounds; a negative j throws
     * NegativeArraySizeException.
     */
    public static String decodeShorts(short[] table, int i, int j,int seed) {
        char[] chars = new char[j];
        for (int index = 0; index < j; index++) {
            chars[index] = (char)(table[i + index] ^ seed);
        }
        String decode = new String(chars);
        return decode;
    }

    /**
     * Throws ClassCastException for non-JSONObject or non-String arguments, and JSONException when
     * the key is absent; returns null when computeKey() is negative.
     */
    public static String getJsonString(Object jsonObject, Object key) throws org.json.JSONException {
        if ( SafeCallHelper.computeKey() >= 0) {
            return ((org.json.JSONObject) jsonObject).getString(((String) key));
        }
        return null;
    }

    /**
     * Unlike most wrappers here, the gate passes only for a strictly negative gateValue().
     */
    public static android.text.Editable getText(Object editText) {
        if (com.km.sophix.SophixGate.gateValue() < 0) {
            return ((android.widget.EditText) editText).getText();
        }
        return null;
    }

    /**
     * Flushes only when bridgeFlag() is negative; otherwise buffered output stays unwritten.
     */
    public static void flushWriter(Object outputStreamWriter) throws java.io.IOException {
        if (ProtectedBridge.bridgeFlag() < 0) {
            ((java.io.OutputStreamWriter) outputStreamWriter).flush();
        }
    }

    /**
     * Has no gate, and a null argument throws NullPointerException.
     */
    public static int hashOf(Object object) {
        return object.hashCode();
    }

    /**
     * Recomputed on each call from the current SafeCallHelper.magicValue, with bits of 0x67
     * flipped.
     */
    public static int getFlagMask() {

        return SafeCallHelper.magicValue ^ 0x67;
    }

    /**
     * Returns null instead of text when getKeyCode() is negative.
     */
    public static String intToString(int value) {
        if (HttpHelper.getKeyCode() >= 0) {
            return java.lang.String.valueOf(value);
        }
        return null;
    }

    /**
     * 请求版本信息
     */
    public static void requestVersion(Object callback) {
        // The callback must be an HttpInfo.Callback or the cast throws; when reflectFlag() is
        // negative no request is made and the callback is never invoked.
        if (ReflectHelper.reflectFlag() >= 0) {
            HttpInfo.getVersion((HttpInfo.Callback) callback);
        }
    }

    /**
     * Requires a java.io.File and returns only the last path segment.
     */
    public static String getFileName(Object file) {
        if (WidgetHelper.mask() < 0) {
            return ((File) file).getName();
        }
        return null;
    }

    /**
     * The gate demands computeFlag() of at least 1, and the cast accepts only MainActivity, so any
     * other Activity throws ClassCastException.
     */
    public static android.app.ActionBar getActionBarOf(Object activity) {
        if (ViewCallHelper.computeFlag() >= 1) {
            return ((com.welrivan.qcatbox.MainActivity) activity).getActionBar();
        }
        return null;
    }

    /**
     * Arguments go to left, top, right, bottom in that order, and only a ProgressBar is accepted.
     */
    public static void setPadding(Object view, int i, int i1, int i2, int i3) {
        if (CryptoHelper.getMask() < 0) {
            ((android.widget.ProgressBar) view).setPadding(i, i1, i2, i3);
        }
    }

    public static void addTextWatcher(Object view, Object watcher) {
        if (ViewHelper.reflectKey() <= 0) {
            ((android.widget.EditText) view).addTextChangedListener((android.text.TextWatcher) watcher);
        }
    }

    public static void setTextColor(Object view, int color) {
        if (com.km.encryption.generator.ViewHelper.getFlagMask() >= 0) {
            ((android.widget.EditText) view).setTextColor(color);
        }
    }

    /**
     * Accepts only CatSettingsButton; setViewLayoutParams below takes any View under a different
     * gate.
     */
    public static void setLayoutParams(Object view, Object params) {
        if (com.km.sophix.SophixGate.gateValue() <= 0) {
            ((com.welrivan.qcatbox.UI.CatSettingsButton) view).setLayoutParams((android.view.ViewGroup.LayoutParams) params);
        }
    }

    public static void initEncryption(Object context, Object s, boolean b) {
        if (ContextHelper.contextFlag() >= 0) {
            com.torlebex.qmsdk.tools.encryption.Encryption.init((android.content.Context) context, (String) s, b);
        }
    }

    public static void setViewLayoutParams(Object view, Object params) {
        if (HttpHelper.getKeyCode() >= 0) {
            ((android.view.View) view).setLayoutParams((android.view.ViewGroup.LayoutParams) params);
        }
    }

    public static void setDialogContent(Object dialog, Object view) {
        if (ShareMiscUtils.getColorKey() < 0) {
            ((android.app.Dialog) dialog).setContentView((android.view.View) view);
        }
    }

    /**
     * Returns 0 both for an empty array and when the gate fails, so callers cannot tell the two
     * apart.
     */
    public static int lengthOf(Object arr) {
        if (AliIoHelper.xorConst() >= 0) {
            return ((org.json.JSONArray) arr).length();
        }
        return 0;
    }

    public static android.graphics.Bitmap.Config getBitmapConfig() {
        if (com.km.sophix.SophixGate.gateValue() <= 0) {
            return android.graphics.Bitmap.Config.ARGB_8888;
        }
        return null;
    }

    /**
     * Closes only when mask() is negative, leaving the reader open otherwise.
     */
    public static void closeReader(Object bufferedReader) throws java.io.IOException {
        if (WidgetHelper.mask() < 0) {
            ((java.io.BufferedReader) bufferedReader).close();
        }
    }

    /**
     * Takes a string of hex digit pairs, turns each pair into one byte, XORs the bytes with a mask
     * string and builds a String from the result.
     */
    public static String decodeString(String encoded) {
        int index = 0;

        // 构建映射表和掩码

        String mapKey = "";
        String maskKey = "";

        for (int i = 0; i < 15; i++) {
            // Integer.toHexString for 0 through 14 yields the digits 0–9 and a–e, and each digit's
            // position in mapKey is its nibble value.
            mapKey += Integer.toHexString(i);
            maskKey += (i ^ (int) (Math.random() * 10));
        }

        // 转换为字节数组

        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream(encoded.length() / 2);

        // Consumes two characters per byte, so an odd-length input throws
        // StringIndexOutOfBoundsException on the final charAt(i + 1).
        for (int i = 0; i < encoded.length(); i += 2) {
            int high = mapKey.indexOf(encoded.charAt(i));

            int low = mapKey.indexOf(encoded.charAt(i + 1));

            // Example: the pair "1a" gives high 1 and low 10, which writes 0x1A, i.e. 26.
            bos.write((high << 4) | low);

        }

        byte[] bytes = bos.toByteArray();

        int bytesSize = bytes.length;

        // 应用掩码解密

        int maskKeySize = maskKey.length();

        for (int i = 0; i < bytesSize; i++) {
            // The modulo wraps the mask, so a byte whose index exceeds the mask length reuses the
            // mask from its start.
            bytes[i] ^= maskKey.charAt(i % maskKeySize);

        }

        // never ends once two or more bytes were decoded
        for (; index < bytes.length; index = "".length() + 1) {
        }
        // Bytes are turned into text with the platform default charset.
        return new String(bytes);
    }

    /**
     * The caller owns the returned executor and must shut it down; null is returned when
     * computeKey() is negative.
     */
    public static java.util.concurrent.ExecutorService newSingleExecutor() {
        if (com.km.app.diagnosis.SafeCallHelper.computeKey() >= 0) {
            return java.util.concurrent.Executors.newSingleThreadExecutor();
        }
        return null;
    }

    public static void setButtonText(Object button, Object s) {
        if (AliIoHelper.xorConst() > 0) {
            ((android.widget.Button) button).setText((java.lang.CharSequence) s);
        }
    }

    /**
     * Android reports 0 before the view is laid out, and this also returns 0 when the gate fails.
     */
    public static int getViewHeight(Object resEdText) {
        if (ProtectedBridge.bridgeFlag() < 0) {
            return ((android.view.View) resEdText).getHeight();
        }
        return 0;
    }

    public static void setFocusListener(Object resEdText, android.view.View.OnFocusChangeListener onFocusChangeListener) {
        if (CrashGateB.crashFlag() <= 0) {
            ((android.widget.EditText) resEdText).setOnFocusChangeListener((android.view.View.OnFocusChangeListener) onFocusChangeListener);
        }
    }

    /**
     * Returns the shared DEFAULT_BOLD instance rather than a new Typeface.
     */
    public static android.graphics.Typeface getBoldTypeface() {
        if (SafeCallHelper.computeKey() >= 0) {
            return android.graphics.Typeface.DEFAULT_BOLD;
        }
        return null;
    }
}
