/*
 * Holds static helpers of three kinds: XOR decoding of short arrays into strings, a routine that
 * turns a hex string into bytes and XORs them with a generated key, and many one-call wrappers.
 * Each wrapper casts its Object arguments to a concrete platform or app type. It makes the call
 * only when a static value from another class passes a sign test; otherwise it returns null, false
 * or 0, or does nothing. Callers must pass objects of the cast types, or a ClassCastException
 * follows.
 */
package com.km.encryption.aes;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.apm.memory.UiHelper;
import com.km.apm.memory.ViewHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.Settings.SettingsActivity;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.UI.BookDownloadDialog;
import com.welrivan.qcatbox.UI.BookInfoButton;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.UI.SystemUiHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;

public class CryptoUtils {
    public static int flag = 0x117;


    /**
     * 从 shorts[] 异或解码为字符串
     */
    public static String xorToString(short[] data, int from, int len, int key) {
        char[] ns = new char[len];
        for (int i = 0; i < len; i++) {
            ns[i]  =  (char)(data[from + i]  ^ key);
        }

        return new String(ns);
    }

    public static String decrypt(String base16) {

        String password16 =  "";
        String base256Str = "";

        // (int)0.54f is 0, so the loop runs for i = 0..14, and base256Str becomes the 15 digits
        // "0" through "e".
        for( int i = (int)0.54f ; i < 15; ++i ){

            base256Str = new StringBuffer()
                    .append( base256Str )
                    .append( Integer.toHexString(i) )
                    .toString();

            // 数字, 范围为0-9的随机数
            int num = (int) (Math.random() * 10 );

            password16 = new StringBuffer()
                    .append( password16 )
                    .append( ( num ^ i ) )
                    .toString();
        }

        // 将base16String转成byte
        ByteArrayOutputStream output = new ByteArrayOutputStream(base16.length()/2);
        for (int i = 0; i < base16.length(); i += 2) {
            output.write( ( base256Str.indexOf( base16.charAt(i) ) << 4 ) | base256Str.indexOf( base16.charAt( i + 1 ) ) );
        }

        byte[] password256 = output.toByteArray();

        String len6 = "a";


        while ( len6.length() > 0 ) {
            len6 = "";
            if( "".length() > 0 ) {
                break;
            }
            len6 = "a";
        }


        int boolType1 = len6.length();
        int passwordLen = password16.length();

        // XORs bytes with password16 characters chosen cyclically by index modulo its length.
        for ( int i = 0; i < boolType1; i++) {
            password256[i] = (byte) ( password256[i]
                ^ password16.charAt( i % passwordLen) );
        }

        for ( int i = 0; i < password256.length; i = "".length() + 1 ) {

        }

        // Converts the bytes with the platform default charset.
        return new String(password256);
    }

    /**
     * Both arguments are cast to String. When the gate value is positive the result is false
     * without comparing.
     */
    public static boolean equalsIgnoreCaseSafe(Object first, Object second) {
        if (AliStringHelper.xorConst() <= 0) {
            return ((String) first).equalsIgnoreCase((String) second);
        }
        return false;
    }

    public static ActionBar getActionBarOf(Object activityObj) {
        if (AliIoHelper.xorConst() >= 0) {
            return ((SettingsActivity) activityObj).getActionBar();

        }
        return null;
    }

    public static String toStringOrNull(Object obj) {
        if (com.km.apm.memory.UiHelper.sophixKey() < 0) {
            return obj.toString();
        }

        return null;
    }

    public static boolean hasAllFilesAccess() {
        if (ViewCallHelper.computeFlag() > 0) {
            return Environment.isExternalStorageManager();
        }
        return false;
    }

    public static Looper getMainLooperOrNull() {
        if (SafeCallHelper.computeKey() > 0) {
            return Looper.getMainLooper();
        }
        return null;
    }

    /**
     * Returns the intent from setData for chaining when the gate passes, otherwise null.
     */
    public static Intent setIntentData(Object _this, Object uri) {
        if (ReflectHelper.reflectFlag() > 0) {
            return ((Intent) _this).setData((Uri) uri);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when the gate fails, which a caller cannot tell apart from a real zero density.
     */
    public static float getDensity(Object displayMetrics) {
        if (ReflectHelper.reflectFlag() <= 0) {
            return 0;
        }
        return ((DisplayMetrics) displayMetrics).density;
    }

    public static void setOrientation(Object _this, int orientation) {
        // The test here is inverted compared with the other wrappers: a positive gate skips the
        // call, and only a non-positive one sets the orientation.
        if (ViewActionUtils.getCheckValue() > 0) {
            return;
        }

        ((BookInfoButton) _this).setOrientation(orientation);
    }

    public static void setDrawableSize(Object drawable, int width, int height) {
        if (SystemUiHelper.mask() > 0) {
            ((GradientDrawable) drawable).setSize(width, height);
        }
    }

    public static void setProgressDrawableSafe(Object _this, Object drawable) {
        if (CryptoHelper.getMask() <= 0) {
            ((ProgressBar) _this).setProgressDrawable((Drawable) drawable);
        }
    }

    public static void drawRoundRectSafe(Object canvas, Object rect, float rx, float ry, Object paint) {
        if (ContextHelper.contextFlag() >= 0) {
            ((Canvas) canvas).drawRoundRect((RectF) rect, rx, ry, (Paint) paint);
        }
    }

    public static void setVisibilitySafe(Object _this, int state) {
        if (ReflectHelper.reflectFlag() > 0) {
            ((TextView) _this).setVisibility(state);
        }
    }

    public static void setClickListener(Object _this, Object listener) {
        if (com.km.encryption.generator.ViewHelper.getFlagMask() >= 0) {
            ((BookInfoButton) _this).setOnClickListener((View.OnClickListener) listener);
        }
    }

    public static void setNavigationBarColorSafe(Object window, int color) {
        if (com.km.encryption.generator.ViewHelper.getFlagMask() > 0) {
            ((Window) window).setNavigationBarColor(color);
        }
    }

    /**
     * Returns whatever the dialog's setter returns, allowing chaining, when the gate value is
     * negative; otherwise it returns null and attaches no listener.
     */
    public static BookDownloadDialog setDownloadCompleteListener(Object dialog, Object listener) {
        if (WidgetHelper.mask() < 0) {
            return ((BookDownloadDialog) dialog).setOnDownloadCompleteListener((BookDownloadDialog.OnDownloadCompleteListener) listener);
        } else {
            return null;
        }
    }

    public static void setWindowBackground(Object window, int resId) {
        if (ViewHelper.reflectKey() <  0) {
            ((Window) window).setBackgroundDrawableResource(resId);
        }
    }

    public static void setWindowAttributes(Object _this, Object lp) {
        if (CrashGateB.crashFlag() <= 0) {
            ((Window) _this).setAttributes((WindowManager.LayoutParams) lp);
        }
    }

    public static void setDialogHint(Object _this, Object hint) {
        if (ViewUtils.utilGate() > 0) {
            ((CatEditDialog) _this).setHint((String) hint);
        }
    }

    public static void setDialogCancelable(Object _this, boolean flag) {
        if (AliIoHelper.xorConst() > 0) {
            ((CatEditDialog) _this).setCancelable(flag);
        }
    }

    /**
     * Returns the entry name only when the gate value is zero or negative; otherwise null.
     */
    public static String getZipEntryName(Object _this) {
        if (UiHelper.sophixKey() <= 0) {
            return ((ZipEntry) _this).getName();
        }
        return null;
    }

    /**
     * No gate here; a null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    /**
     * Bitwise XOR of the constant with magic; because the constant has its sign bit set, any
     * non-negative magic gives a negative result.
     */
    public static int computeCode() {
        return 0xfffffe74 ^ ViewCallHelper.magic;

    }
}
