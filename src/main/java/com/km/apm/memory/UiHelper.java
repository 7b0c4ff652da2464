/*
 * Most methods take their targets as Object, cast them to a concrete view, dialog, file or stream
 * type, and make a single call only when a value from another class has the required sign. When
 * the test fails they return null, false or 0, or do nothing. decodeChars and decodeHexString
 * rebuild strings from encoded input, and sophixKey supplies the value that three ViewHelper
 * methods test.
 */
package com.km.apm.memory;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;
import com.welrivan.qcatbox.MainActivity;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Settings.UI.CatListButton;
import com.welrivan.qcatbox.UI.BookDownloadDialog;
import com.welrivan.qcatbox.UI.CatSettingsButton;
import com.welrivan.qcatbox.UI.SearchButton;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;

// Casting call wrappers, each guarded by a check on another class's value.
public class UiHelper {
    public static int seed = -878;

    // XORs a slice of the array with the key.
    public static String decodeChars(short[] data, int offset, int length, int key) {
        // Each short is XORed with key and narrowed to a char. offset + length must not exceed
        // data.length, or an ArrayIndexOutOfBoundsException is thrown.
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
        // hexDigits becomes Integer.toHexString of 0 through 14 in order, so each digit's position
        // equals its value. keyDigits gets fresh Math.random digits on every call.
        for (int pos = 0; pos < 15; pos++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(pos)).toString();
            keyDigits = new StringBuffer().append(keyDigits).append((int) (Math.random() * 10) ^ pos).toString();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
        for (int pos = 0; pos < hex.length(); pos += 2) {
            // Each pair of characters becomes one byte, high digit first, so "3a" gives 3 << 4 |
            // 10 = 58. An odd-length input makes charAt(pos + 1) throw
            // StringIndexOutOfBoundsException.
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

    public static Resources getResources(Object activity) {
        // Returns null unless crashKey is positive. Any argument other than a SearchButton throws
        // ClassCastException.
        if (CastUtils.crashKey() <= 0) {
            return null;
        }
        return ((SearchButton) activity).getResources();
    }

    public static void startActivity(Object activity, Object intent) {
        // Zero or above lets the launch happen. A negative value skips it silently.
        if (AliIoHelper.xorConst() < 0) {
            return;
        }
        ((MainActivity) activity).startActivity((Intent) intent);
    }

    public static void finishActivity(Object activity) {
        // Inverted test: finish runs only when getColorKey is negative.
        if (ShareMiscUtils.getColorKey() >= 0) {
            return;
        }
        ((MainActivity) activity).finish();
    }

    public static boolean mkdirs(Object file) {
        // false means either the guard failed or mkdirs created nothing, and callers can't tell
        // the two apart.
        if (ViewUtils.utilGate() <= 0) {
            return false;
        }
        return ((File) file).mkdirs();
    }

    public static int sophixKey() {
        // The constant has its sign bit set, so the result is negative exactly when
        // SophixGate.gateKey is zero or above. ViewHelper tests for that negative value.
        return 0xfffffc9b ^ SophixGate.gateKey;
    }

    /**
     * The process ends only when computeFlag is zero or above. Otherwise the call returns and
     * execution continues.
     */
    public static void exitProcess(int code) {
        if (ViewCallHelper.computeFlag() < 0) {
            return;
        }
        System.exit(code);
    }

    /**
     * Passes the callback to HttpInfo.getInfo when computeKey is zero or above. The Object must
     * implement HttpInfo.Callback.
     */
    public static void getInfo(Object callback) {
        if (SafeCallHelper.computeKey() < 0) {
            return;
        }
        HttpInfo.getInfo((HttpInfo.Callback) callback);
    }

    /**
     * Accepts any AutoCloseable. When getFlagMask is negative, the resource is left open.
     */
    public static void closeResource(Object inputStream) throws Exception {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() < 0) {
            return;
        }
        ((AutoCloseable) inputStream).close();
    }

    /**
     * When the guard fails this returns null, so a chained call on the result throws
     * NullPointerException.
     */
    public static BookDownloadDialog setDownloadUrl(Object dialog, Object url) {
        if (ViewCallHelper.computeFlag() <= 0) {
            return null;
        }
        return ((BookDownloadDialog) dialog).setDownloadUrl((String) url);
    }

    /**
     * Shows the dialog only when getMask is negative.
     */
    public static void showDialog(Object dialog) {
        if (CryptoHelper.getMask() >= 0) {
            return;
        }
        ((Dialog) dialog).show();
    }

    /**
     * Both arguments are cast to Throwable. addSuppressed throws if resource is null or is the
     * same object as t.
     */
    public static void addSuppressedSafe(Object t, Object resource) {
        if (ReflectHelper.reflectFlag() <= 0) {
            return;
        }
        ((Throwable) t).addSuppressed((Throwable) resource);
    }

    /**
     * This test differs from exitProcess's at zero: a computeFlag of 0 lets exitProcess run but
     * skips these margins.
     */
    public static void setMargins(Object layoutObj, int left, int top, int right, int bottom) {
        if (ViewCallHelper.computeFlag() <= 0) {
            return;
        }
        ((LinearLayout.LayoutParams) layoutObj).setMargins(left, top, right, bottom);
    }

    /**
     * Skipped when maskValue is positive. ViewHelper.addView uses the same test, so the two run or
     * skip together.
     */
    public static void setMinimumHeight(Object view, int height) {
        if (CipherHelper.maskValue() > 0) {
            return;
        }
        ((CatListButton) view).setMinimumHeight(height);
    }

    /**
     * There is no guard, and a null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object threadObj) {
        return threadObj.hashCode();
    }

    public static ColorStateList colorStateList(int color) {
        // reflectKey is negative exactly when ReflectHelper.keyMask is zero or above; in every other
        // case the caller gets null.
        if (ViewHelper.reflectKey() < 0) {
            return ColorStateList.valueOf(color);
        }
        return null;
    }

    /**
     * With crashFlag 0, setDrawableColor runs but this does not. A negative value lets both run.
     */
    public static void setButtonPadding(Object view, int left, int top, int right, int bottom) {
        if (CrashGateB.crashFlag() >= 0) {
            return;
        }
        ((CatSettingsButton) view).setPadding(left, top, right, bottom);
    }

    public static void setDrawableColor(Object drawableObj, int color) {
        if (CrashGateB.crashFlag() <= 0) {
            ((GradientDrawable) drawableObj).setColor(color);
        }
    }

    /**
     * At computeKey 0, getInfo runs but this returns null.
     */
    public static BookDownloadDialog setBookTitle(Object dialog, Object title) {
        if (SafeCallHelper.computeKey() > 0) {
            return ((BookDownloadDialog) dialog).setBookTitle((String) title);
        }
        return null;
    }

    /**
     * The fallback 0 equals View.VISIBLE, so a skipped check looks like a visible view.
     */
    public static int getVisibility(Object view) {
        if (ShareMiscUtils.getColorKey() <= 0) {
            return ((TextView) view).getVisibility();
        }
        return 0;
    }

    /**
     * Returns null unless getCheckValue is negative.
     */
    public static Window getWindow(Object dialog) {
        if (ViewActionUtils.getCheckValue() < 0) {
            return ((Dialog) dialog).getWindow();
        }
        return null;
    }

    /**
     * Runs only when AliStringHelper.xorConst is negative. The test reads AliStringHelper, not
     * AliIoHelper.
     */
    public static void setDefaultValue(Object dialog, Object value) {
        if (AliStringHelper.xorConst() >= 0) {
            return;
        }
        ((CatEditDialog) dialog).setDefaultValue((String) value);
    }

}
