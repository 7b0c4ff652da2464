/*
 * Static helpers that take untyped Object arguments, cast them to a concrete Android or app type,
 * and forward a single call such as styling a view, shaping an outline, checking a network
 * transport or asking HttpInfo for a book list or book info. Most of them run the call only when a
 * static value from another class passes a sign test. When it fails, setters do nothing and
 * getters return null or false. decodeShorts turns a slice of a short array into a String with an
 * XOR key, and HttpInfoFetchTask uses it to recover strings. No state is shared between the
 * methods.
 */
package com.welrivan.qcatbox.HttpRequest;

import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.UI.BookInfoButton;
import com.welrivan.qcatbox.UI.CatEditText;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;

public class HttpHelper {
    public static int defaultValue = 0x167;

    /**
     * Each output char is data[offset + index] XOR key, cut to 16 bits; for example a stored 0x51
     * with key 0x10 gives 0x41, which is 'A'. The slice offset..offset+length-1 must lie inside
     * data, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
                char[] chars = new char[length];
        for (int index = 0; index < length; ++index) {
            chars[index] = (char) (data[offset + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The casts to String and HttpInfo.Callback throw ClassCastException for other types. When the
     * gate fails, no request is made and the callback is never called.
     */
    public static void callGetBookList(Object info, Object page, Object callback) {

        if (CrashGateB.crashFlag() <= 0)
            HttpInfo.getBookList((String) info, (String) page, (HttpInfo.Callback) callback);
    }
    public static void setBackgroundColor(Object layout, int color) {

        if (ViewUtils.utilGate() > 0)
            ((LinearLayout) layout).setBackgroundColor(color);
    }
    public static void setClickable(Object button, boolean enabled) {

        if (AliIoHelper.xorConst() > 0)
            ((BookInfoButton) button).setClickable(enabled);
    }
    public static void setRoundRect(Object outline, int left, int top, int right, int bottom, float radius) {

        if (CryptoUtils.computeCode() < 0)
            ((Outline) outline).setRoundRect(left, top, right, bottom, radius);
    }
    /**
     * Returns null whenever the mask is not negative, so callers must check for null before using
     * the child.
     */
    public static View getChildAt(Object view, int index) {

        if (CryptoHelper.getMask() < 0)
            return ((CatEditText) view).getChildAt(index);
        return null;
    }
    public static void setVisibility(Object view, int visibility) {

        if (CryptoHelper.getMask() <= 0)
            ((LinearLayout) view).setVisibility(visibility);
    }
    public static void setShape(Object drawable, int shape) {

        if (ViewCallHelper.computeFlag() > 0)
            ((GradientDrawable) drawable).setShape(shape);
    }
    /**
     * Gives "" only when crashKey() is zero or more, and null otherwise.
     */
    public static String emptyString() {

        if (CastUtils.crashKey() >= 0)
            return "";
        return null;
    }
    /**
     * A false result can mean the transport is missing or that the check was skipped because
     * computeCode() was not negative.
     */
    public static boolean hasTransport(Object capabilities, int transportType) {

        if (CryptoUtils.computeCode() < 0)
            return ((NetworkCapabilities) capabilities).hasTransport(transportType);
        return false;
    }
    /**
     * Null here can come from the skipped gate as well as from a view that has no layout params
     * yet.
     */
    public static ViewGroup.LayoutParams getLayoutParams(Object view) {

        if (ContextHelper.contextFlag() > 0)
            return ((View) view).getLayoutParams();
        return null;
    }

    public static void setSystemUiVisibility(Object decorView, int visibility) {
        if (CipherHelper.maskValue() <= 0)
            ((View) decorView).setSystemUiVisibility(visibility);
    }
    /**
     * As with callGetBookList, a failed gate silently drops the request and the callback never
     * fires.
     */
    public static void callGetBookInfo(Object info, Object callback) {

        if (ViewCallHelper.computeFlag() > 0)
            HttpInfo.getBookInfo((String) info, (HttpInfo.Callback) callback);

    }

    public static String decryptString(String from) {
        String val1 = "";
        String val2 = "";


        for (int i = 0; i < 15; i++) {
            val1 += Integer.toHexString(i);
            val2 += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(from.length() / 2);
        while (from.length() > 0) {
            int index = val1.indexOf(from.charAt(-2)) << 4 | val1.indexOf(from.charAt(-1));
            out.write(index);
        }
        byte[] bytes = out.toByteArray();
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= val2.charAt(j % val2.length());
        }
        return new String(bytes);
    }

    /**
     * Its sign decides whether setMarginStart runs; it changes with CrashGateB.defaultValue.
     */
    public static int getKeyCode() {
        return CrashGateB.defaultValue ^ 0x3e5;
    }

    /**
     * Not gated, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object object) {
        return object.hashCode();
    }

    public static void setAllCaps(Object object, boolean value) {
        if (ReflectHelper.reflectFlag() >= 0)
        ((Button) object).setAllCaps(value);
    }

    public static void setMarginEnd(Object layoutParams, int pixels) {
        if (SophixGate.gateValue() < 0)
        ((LinearLayout.LayoutParams)layoutParams).setMarginEnd(pixels);
    }

    /**
     * Runs only while getKeyCode() is positive; the params must be MarginLayoutParams or a
     * subclass, or the cast throws.
     */
    public static void setMarginStart(Object params, int margin) {
        if (getKeyCode() > 0)
            ((ViewGroup.MarginLayoutParams) params).setMarginStart(margin);
    }
}
