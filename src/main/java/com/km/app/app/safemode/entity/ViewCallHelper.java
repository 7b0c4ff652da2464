/*
 * Wraps single Android and Java calls in static methods that take the receiver and arguments as
 * Object and cast them to the real types just before the call. Each wrapper except hashCodeSafe
 * first reads a static value from another class and tests its sign. When the test fails, void
 * wrappers return without acting and the others return null, false or 0 without touching the
 * receiver. The casts run only after the test passes, so a receiver of the wrong type throws
 * ClassCastException only when the call would have run. decodeChars and unscramble build strings
 * rather than wrap a call, and computeFlag supplies the value that gates setDimAmountSafe.
 */
package com.km.app.app.safemode.entity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.km.apm.memory.UiHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Settings.SettingsActivity;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.UI.BookDownloadDialog;
import com.welrivan.qcatbox.UI.BookInfoButton;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.Utils.PermissionHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.welrivan.qcatbox.ProtectedBridge;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Iterator;

/**
 * 每个方法先做一次条件判断，满足时才执行对应的调用
 */
public class ViewCallHelper {

    public static int magic = 841;

    /**
     * XORs each short in data[offset, offset + size) with maskValue and keeps the low 16 bits as a
     * char, so 0x0048 with mask 0x0001 gives 0x0049. A size of 0 gives an empty string, a negative
     * size throws NegativeArraySizeException, and a range past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] data, int offset, int size, int maskValue) {
        char[] result = new char[size];
        for (int i = 0; i < size; ++i) {
            result[i] = (char) (data[offset + i] ^ maskValue);
        }
        return new String(result);
    }

    public static void setPaintAntiAlias(Object paint, boolean antiAlias) {
        if (ProtectedBridge.bridgeFlag() < 0)
            ((Paint) paint).setAntiAlias(antiAlias);
    }


    public static void setScrollFadingEdge(Object receiver, boolean value) {
        if (ContextHelper.contextFlag() > 0) {
            ((ScrollView) receiver).setVerticalFadingEdgeEnabled(value);
        }
    }


    /**
     * a0 is the TypedValue unit, such as COMPLEX_UNIT_SP, and a1 is the size in that unit.
     */
    public static void setTextSizeSafe(Object receiver, int a0, float a1) {
        if (SophixGate.gateValue() < 0) {
            ((TextView) receiver).setTextSize(a0, a1);
        }
    }

    public static void setContentViewSafe(Object receiver, Object a0) {
        if (ReflectHelper.reflectFlag() > 0) {
            ((SettingsActivity) receiver).setContentView((View) a0);
        }
    }

    public static void loadLibrarySafe(Object receiver) {
        if (SophixGate.gateValue() < 0) {
            // The receiver is the library name without the lib prefix or .so suffix, and
            // System.loadLibrary throws UnsatisfiedLinkError when no such library is found.
            System.loadLibrary((String) receiver);
        }
    }

    /**
     * A null result means the gate failed, so callers must check it before using the Resources.
     */
    public static Resources getResourcesSafe(Object receiver) {
        if (ShareMiscUtils.getColorKey() <= 0) {
            return ((BookInfoButton) receiver).getResources();
        }
        return null;
    }

    public static String getMessageSafe(Object receiver) {
        if (WidgetHelper.mask() <= 0) {
            // Throwable.getMessage can itself return null, so a null result does not show whether
            // the gate failed.
            return ((Throwable) receiver).getMessage();
        }
        return null;
    }

    public static Window getWindowSafe(Object receiver) {
        if (AliIoHelper.xorConst() >= 0) {
            return ((CatEditDialog) receiver).getWindow();
        }
        return null;
    }

    public static void setBackgroundSafe(Object receiver, Object a0) {
        if (SafeViewCalls.computeMask() >= 0) {
            ((EditText) receiver).setBackground((Drawable) a0);
        }
    }

    /**
     * createBitmap throws IllegalArgumentException when the width or height is 0 or less, and a2
     * must be a Bitmap.Config.
     */
    public static Bitmap createBitmapSafe(int a0, int a1, Object a2) {
        if (ViewUtils.getFlagMask() >= 0) {
            return Bitmap.createBitmap(a0, a1, (Bitmap.Config) a2);
        }
        return null;
    }

    public static void setBackgroundResourceSafe(Object receiver, int a0) {
        if (UiHelper.sophixKey() < 0) {
            ((TextView) receiver).setBackgroundResource(a0);
        }
    }

    public static void setCanceledOnTouchOutsideSafe(Object receiver, boolean a0) {
        // setPaintAntiAlias needs bridgeFlag below zero, but this wrapper also runs when
        // bridgeFlag is exactly 0.
        if (ProtectedBridge.bridgeFlag() <= 0) {
            ((BookDownloadDialog) receiver).setCanceledOnTouchOutside(a0);
        }
    }


    /**
     * Once the gate passes, a null receiver throws NullPointerException, and a null result always
     * means the gate failed.
     */
    public static String trimSafe(Object receiver) {
        if (CryptoHelper.getMask() <= 0) {
            return ((String) receiver).trim();
        }
        return null;
    }

    public static void setImageBitmapSafe(Object receiver, Object a0) {
        // setOnClickListenerSafe shares this computeCode gate but uses <= 0, so a computeCode of 0
        // sets the click listener but not the bitmap.
        if (CryptoUtils.computeCode() < 0) {
            ((ImageView) receiver).setImageBitmap((Bitmap) a0);
        }
    }

    /**
     * 0x241 is 577. The result is non-negative whenever ReflectHelper.keyMask is non-negative, and
     * then setDimAmountSafe always applies.
     */
    public static int computeFlag() {
        return 0x241 ^ ReflectHelper.keyMask;
    }

    /**
     * setDimAmount expects 0 for no dimming up to 1 for full dimming.
     */
    public static void setDimAmountSafe(Object receiver, float a0) {
        if (computeFlag() >= 0) {
            ((Window) receiver).setDimAmount(a0);
        }
    }

    public static void setClipToOutlineSafe(Object receiver, boolean a0) {
        // setPaddingSafe also passes when crashKey is 0, while this one needs it above 0, so a
        // crashKey of 0 pads a layout but clips nothing.
        if (CastUtils.crashKey() > 0) {
            ((ImageView) receiver).setClipToOutline(a0);
        }
    }

    public static void setPaddingSafe(Object receiver, int a0, int a1, int a2, int a3) {
        if (CastUtils.crashKey() >= 0) {
            ((LinearLayout) receiver).setPadding(a0, a1, a2, a3);
        }
    }

    public static void setBackgroundColorSafe(Object receiver, int a0) {
        if (CrashGateB.crashFlag() < 0) {
            ((View) receiver).setBackgroundColor(a0);
        }
    }

    /**
     * Writes a2 bytes starting at offset a1 of the array. An offset or length that runs outside
     * the array throws IndexOutOfBoundsException.
     */
    public static void writeSafe(Object receiver, Object a0, int a1, int a2) {
        if (WidgetHelper.mask() <= 0) {
            ((ByteArrayOutputStream) receiver).write((byte[]) a0, a1, a2);
        }
    }

    public static void requestStoragePermissionSafe(Object receiver) {
        if (HttpHelper.getKeyCode() >= 0) {
            PermissionHelper.requestStoragePermission((Activity) receiver);
        }
    }

    public static int hashCodeSafe(Object receiver) {
        // No gate here, so hashCode always runs and a null receiver throws NullPointerException.
        return receiver.hashCode();
    }

    public static Iterator iteratorSafe(Object receiver) {
        // Returns null rather than an empty iterator when the gate fails, so a loop over the
        // result must check for null first.
        if (ReflectHelper.reflectFlag() > 0) {
            return ((Collection) receiver).iterator();
        }
        return null;
    }


    public static void setOnClickListenerSafe(Object receiver, Object a0) {
        if (CryptoUtils.computeCode() <= 0) {
            ((Button) receiver).setOnClickListener((View.OnClickListener) a0);
        }
    }

    public static void showToastSafe(Object receiver) {
        if (ViewActionUtils.getCheckValue() <= 0) {
            ((Toast) receiver).show();
        }
    }

    public static String unscramble(String scrambledXmlStr) {

        String hexable = "";
        String key = "";
        int i = 0;
        for (i = 0; i < 15; i++) {
            hexable = hexable + Integer.toHexString(i);
            key = key + (i ^ (int) (Math.random() * 10));
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(scrambledXmlStr.length() / 2);
        while (scrambledXmlStr.length() > 0) {
            baos.write(hexable.indexOf(scrambledXmlStr.charAt(-2)) << 4 | hexable.indexOf(scrambledXmlStr.charAt(-1)));
        }
        byte[] bytes = baos.toByteArray();
        int n = bytes.length;
        int m = key.length();
        for (i = 0; i < n; ++i) {
            bytes[i] ^= key.charAt(i % m);
        }
        return new String(bytes);
    }

    public static boolean isEmptySafe(Object receiver) {
        // A false result cannot be told apart from a non-empty string, because the gate failing
        // also returns false.
        if (CastUtils.crashKey() > 0) {
            return ((String) receiver).isEmpty();
        }
        return false;
    }

    public static int getContentLengthSafe(Object receiver) {
        // getContentLength reports -1 when the length is unknown, so a 0 from this method means
        // either a failed gate or an empty body.
        int v = 0;
        if (SafeViewCalls.computeMask() >= 0) {
            return ((HttpURLConnection) receiver).getContentLength();
        }
        return v;
    }

}
