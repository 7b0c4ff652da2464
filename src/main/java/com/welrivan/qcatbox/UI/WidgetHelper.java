/*
 * Gathers one-call wrappers for Base64, URL connections, bitmaps, byte arrays, text and view
 * properties. Each wrapper casts its Object arguments and calls through only when a value from
 * another class (or this class's mask()) has the required sign; otherwise it returns null, false
 * or 0, or skips the call. The wrappers keep no shared state. SystemUiHelper also reads mask() to
 * gate setOutlineProvider and compareLong. decodeChars and xorDecode handle raw character and hex
 * data directly.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.ProtectedBridge;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

public class WidgetHelper {
    public static int OFFSET = -262;

    /**
     * Applies the same per-element XOR as SystemUiHelper.decodeChars: each short is XORed with key
     * and truncated to a char, so a key of 0 returns the values unchanged.
     */
    public static String decodeChars(short[] chars, int offset, int length, int key) {
        char[] cs = new char[length];
        for (int i = 0; i < length; i++) {
            cs[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * Base64.Decoder.decode throws IllegalArgumentException for input that is not valid Base64; a
     * null result means the gate blocked the call, not that the output was empty.
     */
    public static byte[] decodeBase64(Object decoder, Object source) {
        if (UiHelper.sophixKey() < 0) {
            return ((Base64.Decoder) decoder).decode((byte[]) source);
        }
        return null;
    }

    /**
     * URL.openConnection does not connect yet; callers still configure the returned connection and
     * connect it themselves.
     */
    public static URLConnection openConnection(Object url) throws IOException {
        if (ProtectedBridge.bridgeFlag() <= 0) {
            return ((URL) url).openConnection();
        }
        return null;
    }

    /**
     * 0xfffffc96 is -874, so the XOR flips the sign bit of ViewCallHelper.magic: the result is
     * negative exactly when magic is zero or positive. That is the case in which setClipChildren
     * and SystemUiHelper.setOutlineProvider run.
     */
    public static int mask() {
        return 0xfffffc96 ^ ViewCallHelper.magic;
    }

    public static int displayWidth(Object metrics) {
        if (ViewUtils.utilGate() >= 0) {
            return ((DisplayMetrics) metrics).widthPixels;
        }
        return 0;
    }

    public static void setButtonTypeface(Object button, Object typeface) {
        if (AliIoHelper.xorConst() >= 0) {
            ((Button) button).setTypeface((Typeface) typeface);
        }
    }

    public static Bitmap decodeBitmap(Object source) {
        if (ShareMiscUtils.getColorKey() <= 0) {
            return BitmapFactory.decodeStream((InputStream) source);
        }
        return null;
    }

    /**
     * Arrays.copyOfRange pads with zeros when end exceeds the source length and throws
     * IllegalArgumentException when start > end; start 2 and end 6 on a 4-byte array give 2 source
     * bytes followed by 2 zeros.
     */
    public static byte[] copyRange(Object source, int start, int end) {
        if (CryptoHelper.getMask() <= 0) {
            return Arrays.copyOfRange((byte[]) source, start, end);
        }
        return null;
    }

    /**
     * The button must be a BookInfoButton, not just any Button, or the cast throws
     * ClassCastException.
     */
    public static void setButtonFocusable(Object button, boolean value) {
        if (UiHelper.sophixKey() < 0) {
            ((BookInfoButton) button).setFocusable(value);
        }
    }

    public static void setFrameLayoutParams(Object layout, Object params) {
        if (ShareMiscUtils.getColorKey() <= 0) {
            ((FrameLayout) layout).setLayoutParams((ViewGroup.LayoutParams) params);
        }
    }

    /**
     * String.replace substitutes every literal occurrence of target and does not treat it as a
     * pattern; replaceText("a.a", ".", "-") gives "a-a".
     */
    public static String replaceText(Object text, Object target, Object replacement) {
        if (ContextHelper.contextFlag() >= 0) {
            return ((String) text).replace((CharSequence) target, (CharSequence) replacement);
        }
        return null;
    }

    public static void callOnCancel(Object listener) {
        if (SafeViewCalls.computeMask() > 0) {
            ((CatEditDialog.OnResultListener) listener).onCancel();
        }
    }

    public static DisplayMetrics displayMetrics(Object resources) {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() >= 0) {
            return ((Resources) resources).getDisplayMetrics();
        }
        return null;
    }

    /**
     * Requires a strictly positive gate, unlike the >= 0 test in displayWidth, so a zero value
     * leaves the writer open.
     */
    public static void closeWriter(Object writer) throws IOException {
        if (ViewUtils.utilGate() > 0) {
            ((OutputStreamWriter) writer).close();
        }
    }

    /**
     * Settings.canDrawOverlays exists from API level 23; false here also results when the gate
     * blocks the call.
     */
    public static boolean canDrawOverlays(Object context) {
        if (CryptoHelper.getMask() <= 0) {
            return Settings.canDrawOverlays((Context) context);
        }
        return false;
    }

    public static boolean endsWith(Object text, Object suffix) {
        if (ProtectedBridge.bridgeFlag() <= 0) {
            return ((String) text).endsWith((String) suffix);
        }
        return false;
    }

    // Never returns normally: the key loop below does not terminate.
    public static String xorDecode(String data) {
        String PRIVATE_KEY = "";
        String RANDOM_KEY = "";
        for (int i = 0; i < 15; i++) {
            PRIVATE_KEY += Integer.toHexString(i);
            int random = (int) (Math.random() * 10);
            RANDOM_KEY += random ^ i;
        }
        // Decodes hex pairs the same way as SystemUiHelper.xorDecode2, indexing each character in
        // PRIVATE_KEY; "0e" gives 0 << 4 | 14 = 14.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length() / 2);
        for (int i = 0; i < data.length(); i += 2) {
            bos.write((PRIVATE_KEY.indexOf(data.charAt(i)) << 4 | PRIVATE_KEY.indexOf(data.charAt(i + 1))));
        }
        byte[] unhex = bos.toByteArray();
        String key = "a";
        while (key.length() > 0) {
            ;
            key = "";
            if (("").length() == 0) {
                key = "a";
            }
        }
        int keyLen = key.length();
        int secLen = RANDOM_KEY.length();
        for (int i = 0; i < keyLen; i++) {
            unhex[i] ^= RANDOM_KEY.charAt(i % secLen);
        }
        for (int i = 0; i < unhex.length; i = ("").length() + 1) {
            ;
        }
        return new String(unhex);
    }

    /**
     * Throws NumberFormatException for text that is not a decimal long; 0L is returned whenever
     * the gate is zero or positive, so a 0 result is ambiguous.
     */
    public static long parseLong(Object text) {
        if (SophixGate.gateValue() < 0) {
            return Long.parseLong((String) text);
        }
        return 0L;
    }

    public static void setScrollVisibility(Object scroll, int visibility) {
        // Gated on SystemUiHelper.mask(), so this follows the sign of ReflectHelper.keyMask rather
        // than a guard method.
        if (SystemUiHelper.mask() >= 0) {
            ((ScrollView) scroll).setVisibility(visibility);
        }
    }

    /**
     * Iterator.next throws NoSuchElementException once the iterator is exhausted, so callers need
     * hasNext first.
     */
    public static Object nextItem(Object iterator) {
        if (CryptoUtils.computeCode() < 0) {
            return ((Iterator) iterator).next();
        }
        return null;
    }

    /**
     * A null argument throws NullPointerException, since hashCode is called directly.
     */
    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    public static void setButtonBackground(Object button, Object background) {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() >= 0) {
            ((Button) button).setBackground((Drawable) background);
        }
    }

    /**
     * The minimum height is given in pixels, not density-independent units.
     */
    public static void setLinearMinHeight(Object layout, int minHeight) {
        if (CrashGateB.crashFlag() < 0) {
            ((LinearLayout) layout).setMinimumHeight(minHeight);
        }
    }

    /**
     * Runs only when mask() is negative, that is, when ViewCallHelper.magic is zero or positive.
     */
    public static void setClipChildren(Object layout, boolean clip) {
        if (mask() < 0) {
            ((android.view.ViewGroup) layout).setClipChildren(clip);
        }
    }
}
