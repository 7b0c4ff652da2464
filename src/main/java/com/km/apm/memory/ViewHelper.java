/*
 * Static methods cast Object arguments to activity, view, network, JSON, string or map types and
 * make one call only when a value from another class has the required sign. When the test fails
 * they return null or false, or do nothing. reflectKey supplies the value UiHelper.colorStateList
 * tests, and three methods here test UiHelper.sophixKey, so the two classes rely on each other's
 * gate values.
 */
package com.km.apm.memory;

import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.km.app.diagnosis.SafeCallHelper;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Settings.SettingsActivity;
import com.welrivan.qcatbox.UI.BookInfoButton;
import com.welrivan.qcatbox.UI.CatEditText;
import com.welrivan.qcatbox.UI.SearchButton;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Map;

import np.ContextGuard;

import org.json.JSONObject;

// Casting call wrappers, each guarded by a check on another class's value.
public class ViewHelper {
    public static int seed = -470;

    // XORs a slice of the array with the key.
    public static String decodeChars(short[] data, int offset, int length, int key) {
        // Each short is XORed with key and narrowed to a char. offset + length must fit within
        // data.
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (data[offset + index] ^ key);
        }
        return new String(chars);
    }

    public static String decodeHexString(String hex) {
        int index = 0;
        String hexDigits = "";
        String keyDigits = "";
        // hexDigits becomes the digits for 0 through 14 in order, so a digit's index is its value.
        // keyDigits is filled from Math.random on each call.
        for (int pos = 0; pos < 15; pos++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(pos)).toString();
            keyDigits = new StringBuffer().append(keyDigits).append((int) (Math.random() * 10) ^ pos).toString();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
        for (int pos = 0; pos < hex.length(); pos += 2) {
            // Two characters make one byte, so "3a" gives 3 << 4 | 10 = 58. An odd-length input
            // throws StringIndexOutOfBoundsException at charAt(pos + 1).
            stream.write(hexDigits.indexOf(hex.charAt(pos)) << 4 | hexDigits.indexOf(hex.charAt(pos + 1)));
        }
        byte[] bytes = stream.toByteArray();
        int remaining = bytes.length;
        int keyLength = keyDigits.length();
        while (remaining > 0) {
            bytes[-1] ^= keyDigits.charAt(-1 % keyLength);
        }
        for (; index < bytes.length; index = "".length() + 1) {}
        return new String(bytes);
    }

    /**
     * false covers both a failed guard and a context that ContextGuard.check rejects.
     */
    public static boolean isContextValid(Object context) {
        if (com.km.encryption.generator.ViewHelper.getFlagMask() > 0) {
            return ContextGuard.check((Context) context);
        }
        return false;
    }

    /**
     * There is no guard, and a null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object keyObj) {
        return keyObj.hashCode();
    }

    /**
     * Runs when maskValue is zero or below, the same test as UiHelper.setMinimumHeight. getBytes
     * returns null in the opposite case.
     */
    public static void addView(Object container, Object contentView) {
        if (CipherHelper.maskValue() <= 0) {
            ((CatEditText) container).addView((View) contentView);
        }
    }

    /**
     * Sets the gravity only when crashFlag is negative.
     */
    public static void setGravity(Object view, int gravity) {
        if (CrashGateB.crashFlag() < 0) {
            ((BookInfoButton) view).setGravity(gravity);
        }
    }

    /**
     * At bridgeFlag 0 this launches, while toStringValue returns null.
     */
    public static void startActivity(Object context, Object intent) {
        if (ProtectedBridge.bridgeFlag() <= 0) {
            ((Activity) context).startActivity((Intent) intent);
        }
    }

    /**
     * For example, a keyMask of 5 gives 0xffffff39, still negative.
     */
    public static int reflectKey() {
        // The constant has its sign bit set, so the result is negative exactly when
        // ReflectHelper.keyMask is zero or above. UiHelper.colorStateList relies on that.
        return 0xffffff3c ^ ReflectHelper.keyMask;
    }

    /**
     * A null result can mean the guard failed or the entry's value is null.
     */
    public static Object getEntryValue(Object mapEntryObj) {
        if (SafeCallHelper.computeKey() >= 0) {
            return ((Map.Entry) mapEntryObj).getValue();
        }
        return null;
    }

    /**
     * This shares its test with setConnectTimeout and closeWriter, so all three act together.
     * UiHelper.closeResource also acts at 0, but these do not.
     */
    public static void setStateListAnimator(Object view, Object ref) {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() > 0) {
            ((SearchButton) view).setStateListAnimator((StateListAnimator) ref);
        }
    }

    /**
     * Runs only when WidgetHelper.mask is negative, the same condition under which toJsonString
     * returns a value.
     */
    public static void setLayoutParams(Object view, Object refParams) {
        if (WidgetHelper.mask() >= 0) {
            return;
        }
        ((ImageView) view).setLayoutParams((ViewGroup.LayoutParams) refParams);
    }

    public static void setRippleColor(Object s, int defaultColor) {
        // Runs only when UiHelper.sophixKey is negative, that is, when SophixGate.gateKey is zero or
        // above. getVersionName and getResources below use the same test and return null
        // otherwise.
        if (UiHelper.sophixKey() < 0) {
            ((SearchButton) s).setRippleColor(defaultColor);
        }
    }

    /**
     * The method declares UnsupportedEncodingException because String.getBytes(String) throws it
     * for an unknown charset name. It returns null when maskValue is positive.
     */
    public static byte[] getBytes(Object json, Object charsetName) throws UnsupportedEncodingException {
        if (CipherHelper.maskValue() > 0) {
            return null;
        }
        return ((String) json).getBytes((String) charsetName);
    }

    /**
     * The timeout is in milliseconds. HttpURLConnection throws IllegalArgumentException for a
     * negative timeout.
     */
    public static void setConnectTimeout(Object connection, int timeout) {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() <= 0) {
            return;
        }
        ((HttpURLConnection) connection).setConnectTimeout(timeout);
    }

    /**
     * When getFlagMask is zero or below, the writer stays open and any buffered text is not
     * flushed.
     */
    public static void closeWriter(Object writer) throws IOException {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() <= 0) {
            return;
        }
        ((BufferedWriter) writer).close();
    }

    /**
     * At utilGate 0 this returns the window, while UiHelper.mkdirs returns false.
     */
    public static Window getWindow(Object activity) {
        if (ViewUtils.utilGate() < 0) {
            return null;
        }
        return ((SettingsActivity) activity).getWindow();
    }

    public static String getVersionName(Object packageInfo) {
        if (UiHelper.sophixKey() < 0) {
            return ((PackageInfo) packageInfo).versionName;
        }
        return null;
    }

    public static Resources getResources(Object activity) {
        if (UiHelper.sophixKey() < 0) {
            return ((SettingsActivity) activity).getResources();
        }
        return null;
    }

    /**
     * Sets the padding when contextFlag is zero or above.
     */
    public static void setInfoPadding(Object view, int left, int top, int right, int bottom) {
        if (ContextHelper.contextFlag() >= 0) {
            ((BookInfoButton) view).setPadding(left, top, right, bottom);
        }
    }

    /**
     * Returns null unless bridgeFlag is negative.
     */
    public static String toStringValue(Object stringBuilder) {
        if (ProtectedBridge.bridgeFlag() < 0) {
            return ((StringBuilder) stringBuilder).toString();
        }
        return null;
    }

    /**
     * An offset equal to the length gives an empty string, and a larger one throws
     * StringIndexOutOfBoundsException.
     */
    public static String substring(Object raw, int offset) {
        if (HttpHelper.getKeyCode() >= 0) {
            return ((String) raw).substring(offset);
        }
        return null;
    }

    /**
     * Returns null unless WidgetHelper.mask is negative.
     */
    public static String toJsonString(Object json) {
        if (WidgetHelper.mask() < 0) {
            return ((JSONObject) json).toString();
        }
        return null;
    }

}
