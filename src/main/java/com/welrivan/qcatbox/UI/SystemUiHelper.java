/*
 * Wraps single Android and helper calls behind sign tests: each wrapper casts its Object arguments
 * to the concrete type and checks a value from another class (or mask(), which derives from
 * ReflectHelper.keyMask). Only when that check passes does it call through; otherwise it returns
 * null, false or 0, or does nothing. The wrappers share no state with each other, so they can be
 * called in any order, and whether a call reaches the platform depends entirely on those external
 * values. decodeChars and the hex routine at the end work on raw data instead of views.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.apm.memory.ViewHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.MainActivity;
import com.welrivan.qcatbox.Utils.PermissionHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;

public class SystemUiHelper {
    public static int SEED = 420 + 185;

    /**
     * XORs each of the length entries starting at chars[offset] with key and keeps the low 16 bits
     * as a char; for example 0x46 with key 7 gives 0x41, 'A'. A length of 0 yields an empty
     * string, a negative length throws NegativeArraySizeException, and a range past the array end
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] chars, int offset, int length, int key) {
        char[] cs = new char[length];
        for (int i = 0; i < length; i++) {
            cs[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * There is no null check, so a null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    /**
     * The listener must be a BookDownloadDialog.OnDownloadCompleteListener and path a String, or
     * the cast throws ClassCastException; with a non-positive key the callback is silently
     * skipped.
     */
    public static void notifyComplete(Object listener, Object path) {
        if (SafeCallHelper.computeKey() > 0) {
            ((BookDownloadDialog.OnDownloadCompleteListener) listener).onComplete((String) path);
        }
    }

    public static Network[] allNetworks(Object manager) {
        if (ViewCallHelper.computeFlag() >= 0) {
            return ((ConnectivityManager) manager).getAllNetworks();
        }
        return null;
    }

    /**
     * 0x99 only touches the low eight bits, so the result has the same sign as
     * ReflectHelper.keyMask; setLinearLayoutParams runs only when that value is positive.
     */
    public static int mask() {
        return 0x99 ^ ReflectHelper.keyMask;
    }

    public static PorterDuff.Mode srcInMode() {
        if (ViewHelper.reflectKey() <= 0) {
            return PorterDuff.Mode.SRC_IN;
        }
        return null;
    }

    /**
     * Returns null when the gate is positive, so callers must null-check before casting the result
     * to a specific service.
     */
    public static Object getSystemService(Object activity, Object name) {
        if (AliStringHelper.xorConst() <= 0) {
            return ((MainActivity) activity).getSystemService((String) name);
        }
        return null;
    }

    public static void setTextColor(Object view, int color) {
        if (ProtectedBridge.bridgeFlag() < 0) {
            ((TextView) view).setTextColor(color);
        }
    }

    public static void setLinearLayoutParams(Object layout, Object params) {
        if (mask() > 0) {
            ((LinearLayout) layout).setLayoutParams((ViewGroup.LayoutParams) params);
        }
    }

    public static WindowManager.LayoutParams getWindowAttributes(Object window) {
        if (ShareMiscUtils.getColorKey() < 0) {
            return ((Window) window).getAttributes();
        }
        return null;
    }

    public static void setOutlineProvider(Object view, Object provider) {
        if (WidgetHelper.mask() < 0) {
            ((LinearLayout) view).setOutlineProvider((ViewOutlineProvider) provider);
        }
    }

    public static void setOrientation(Object layout, int orientation) {
        if (ViewActionUtils.getCheckValue() <= 0) {
            ((LinearLayout) layout).setOrientation(orientation);
        }
    }

    /**
     * When gated off this returns false, so null or empty text is then reported as non-empty.
     */
    public static boolean isEmpty(Object text) {
        if (AliStringHelper.xorConst() <= 0) {
            return TextUtils.isEmpty((CharSequence) text);
        }
        return false;
    }

    public static boolean hasStoragePermission(Object context) {
        if (SafeViewCalls.computeMask() >= 0) {
            return PermissionHelper.hasStoragePermission((Context) context);
        }
        return false;
    }

    /**
     * A false result can mean either that the gate blocked the call or that Handler.post itself
     * refused the runnable.
     */
    public static boolean post(Object handler, Object runnable) {
        if (HttpHelper.getKeyCode() >= 0) {
            return ((Handler) handler).post((Runnable) runnable);
        }
        return false;
    }

    /**
     * NameNotFoundException propagates only when the gate passes; otherwise null is returned
     * without any lookup.
     */
    public static PackageInfo getPackageInfo(Object pm, Object packageName, int flags) throws PackageManager.NameNotFoundException {
        if (SophixGate.gateValue() <= 0) {
            return ((PackageManager) pm).getPackageInfo((String) packageName, flags);
        }
        return null;
    }

    public static Window getWindow(Object dialog) {
        if (CipherHelper.maskValue() < 0) {
            return ((BookDownloadDialog) dialog).getWindow();
        }
        return null;
    }

    public static void setProgress(Object bar, int progress) {
        if (CastUtils.crashKey() >= 0) {
            ((ProgressBar) bar).setProgress(progress);
        }
    }

    public static void setClickable(Object view, boolean clickable) {
        if (CryptoHelper.getMask() < 0) {
            ((TextView) view).setClickable(clickable);
        }
    }

    /**
     * Returns 0 when gated off, which callers cannot tell apart from a equal to b; compareLong(3,
     * 5) gives -1 only when WidgetHelper.mask() is zero or negative.
     */
    public static int compareLong(long a, long b) {
        if (WidgetHelper.mask() <= 0) {
            return Long.compare(a, b);
        }
        return 0;
    }

    // Fails for any non-empty input; only empty input returns.
    public static String xorDecode2(String data) {
        String PRIVATE_KEY = "";
        String RANDOM_KEY = "";
        // PRIVATE_KEY becomes the hex digits for 0 through 14, while RANDOM_KEY gets the decimal
        // text of random ^ i at each step, so its length varies between calls.
        for (int i = 0; i < 15; i++) {
            PRIVATE_KEY += Integer.toHexString(i);
            int random = (int) (Math.random() * 10);
            RANDOM_KEY += random ^ i;
        }
        // Reads the input as pairs of characters, each mapped by its position in PRIVATE_KEY, high
        // nibble first: "1a" gives 1 << 4 | 10 = 26. An odd-length input throws
        // StringIndexOutOfBoundsException on the second character of the last pair.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length() / 2);
        for (int i = 0; i < data.length(); i += 2) {
            bos.write((PRIVATE_KEY.indexOf(data.charAt(i)) << 4 | PRIVATE_KEY.indexOf(data.charAt(i + 1))));
        }
        byte[] unhex = bos.toByteArray();
        int dataLen = unhex.length;
        int secLen = RANDOM_KEY.length();
        while (dataLen > 0) {
            unhex[-1] ^= RANDOM_KEY.charAt(-1 % secLen);
        }
        for (int i = 0; i < unhex.length; i = ("").length() + 1) {
            ;
        }
        return new String(unhex);
    }
}
