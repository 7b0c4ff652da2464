/*
 * Static helpers that cast an Object argument to a concrete type and make one call on it only when
 * a static value from another class passes a sign test; otherwise they do nothing or return null.
 * An argument of the wrong type throws ClassCastException once the test passes. Two decoders sit
 * alongside them: decodeChars XORs a range of shorts with a key, and decodeString turns hex pairs
 * into bytes.
 */
package com.km.app.diagnosis;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.MainActivity;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Settings.UI.CatListButton;
import com.welrivan.qcatbox.UI.SearchButton;
import com.welrivan.qcatbox.UI.SystemUiHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

// Delegates that only run their call when the guard value passes its check.
public class SafeCallHelper {
    public static int magicValue = 581;

    /**
     * Reads data[offset] through data[offset + length - 1] and XORs each with key; for offset 2
     * and length 3 it uses indices 2, 3 and 4, and a range past the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char)(data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static void setGravityIfSafe(Object target, int gravity) {
        // The sign test differs per helper (greater than zero, at least zero, below zero, at most
        // zero), so one source value can enable some helpers and not others.
        if (ViewUtils.utilGate() > 0) ((CatListButton)target).setGravity(gravity);
    }

    public static void removeAllViewsIfSafe(Object target) {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() >= 0) ((LinearLayout)target).removeAllViews();
    }

    public static void startThreadIfSafe(Object target) {
        // Thread.start throws IllegalThreadStateException if that thread was already started.
        if (ProtectedBridge.bridgeFlag() < 0) ((Thread)target).start();
    }

    public static StringBuffer appendString(Object target, Object text) {
        // text is cast to String, and the returned buffer is the same StringBuffer after the
        // append.
        return (ReflectHelper.reflectFlag() > 0) ? ((StringBuffer)target).append((String)text) : null;
    }


    public static String getUrlPath(Object target) {
        return (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() >= 0) ? ((URL)target).getPath() : null;
    }
    public static String replaceAllIfSafe(Object target, Object regex, Object replacement) {
        // regex is applied with java.util.regex rules, so replacement text treats $ and backslash
        // specially.
        return (CryptoUtils.computeCode() <= 0) ? ((String)target).replaceAll((String)regex, (String)replacement) : null;
    }
    public static void disconnectIfSafe(Object target) {
        if (HttpHelper.getKeyCode() > 0) ((HttpURLConnection)target).disconnect();
    }

    public static void closeStreamIfSafe(Object target) throws IOException {
        // Uses the same gate as setGravityIfSafe, and an IOException from close reaches the
        // caller.
        if (ViewUtils.utilGate() > 0) ((BufferedInputStream)target).close();
    }
    public static void closeOutputIfSafe(Object target) throws IOException {
        if (AliIoHelper.xorConst() > 0) ((FileOutputStream)target).close();
    }
    public static void addViewIfSafe(Object target, Object child) {
        if (CipherHelper.maskValue() < 0) ((FrameLayout)target).addView((View)child);
    }
    public static String readFileIfSafe(Object file) throws IOException {
        // Returns whatever MainActivity.readFile gives and lets its IOException propagate.
        return (UiHelper.sophixKey() < 0) ? MainActivity.readFile((File)file) : null;
    }
    public static void setCancelableIfSafe(Object target, boolean cancelable) {
        if (ViewActionUtils.getCheckValue() <= 0) ((Dialog)target).setCancelable(cancelable);
    }

    public static int computeKey() {
        // XOR with 0xf5 flips the set bits of 0xf5 in keyMask; for keyMask 0x0f the result is
        // 0xfa.
        return 0xf5 ^ ReflectHelper.keyMask;
    }

    public static String decodeString(String encoded) {
        int index = 0;
        String hexDigits = "";
        String keyDigits = "";
        // After the 15 passes for i from 0 to 14, hexDigits is the 15 characters 0 through e;
        // keyDigits changes on every call because each entry uses Math.random.
        for (int i = 0; i < 15; i++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Each entry is a random digit from 0 to 9 XORed with i, which can be one or two
            // decimal digits, so keyDigits varies in length.
            keyDigits = new StringBuffer().append(keyDigits).append((int) (Math.random() * 10) ^ i).toString();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // Each pair of characters becomes one byte, first as the high nibble and second as the
            // low; for example 3a gives 3 << 4 | 10 = 58. An odd-length input throws
            // StringIndexOutOfBoundsException at the last pair.
            out.write(hexDigits.indexOf(encoded.charAt(i)) << 4 | hexDigits.indexOf(encoded.charAt(i + 1)));
        }
        byte[] bytes = out.toByteArray();
        // never terminates: marker is reset to "a" on every pass
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        int length = marker.length();
        int keyLength = keyDigits.length();
        for (int i = 0; i < length; i++) {
            bytes[i] ^= keyDigits.charAt(i % keyLength);
        }
        for (; index < bytes.length; index = "".length() + 1) {
        }
        return new String(bytes);
    }

    public static void setContentViewIfSafe(Object target, Object view) {
        if (SystemUiHelper.mask() >= 0) ((MainActivity)target).setContentView((View)view);
    }

    public static void setLayoutParamsIfSafe(Object target, Object params) {
        if (ContextHelper.contextFlag() >= 0) ((SearchButton)target).setLayoutParams((ViewGroup.LayoutParams)params);
    }

    public static void setDialogContentIfSafe(Object target, Object view) {
        if (SophixGate.gateValue() < 0) ((CatEditDialog)target).setContentView((View)view);
    }
    public static int hashCodeOf(Object target) {
        // Throws NullPointerException for a null target, as there is no gate.
        return target.hashCode();
    }
    public static void addViewWithParams(Object target, Object child, Object params) {
        // Shares its gate with setDialogContentIfSafe but also accepts zero, so at zero only this
        // one runs.
        if (SophixGate.gateValue() <= 0) ((FrameLayout)target).addView((View)child, (ViewGroup.LayoutParams)params);
    }
    public static void setIndeterminateIfSafe(Object target, boolean indeterminate) {
        if (ViewHelper.getFlagMask() > 0) ((ProgressBar)target).setIndeterminate(indeterminate);
    }

    public static void setStatusBarColorIfSafe(Object target, int color) {
        // Window.setStatusBarColor takes an ARGB colour int.
        if (ViewCallHelper.computeFlag() >= 0) ((Window)target).setStatusBarColor(color);
    }
}
