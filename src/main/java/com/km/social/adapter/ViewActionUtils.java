/*
 * Static helpers that each cast their Object arguments to a concrete Android or Java type and make
 * one call, but only when a numeric value from another class passes a sign test. When the test
 * fails, void helpers do nothing and the others return null, 0 or false, so callers must handle
 * those results. Different helpers use different tests (greater than zero, at least zero, at most
 * zero, below zero), so the same gate value can let one helper act and block another. Two string
 * routines, decodeShorts and decryptString, turn encoded data back into text.
 */
package com.km.social.adapter;

import android.app.ActionBar;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Settings.UI.CatListButton;
import com.welrivan.qcatbox.UI.SystemUiHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class ViewActionUtils {
    // XORs each short of the given range with the key and returns the result as text.
    public static String decodeShorts(short[] data, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    // Decodes a hex string and XORs the bytes with a generated key.
    public static String decryptString(String str) {
        String chars = "";
        String keys = "";
        int i = 0;
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer2 = new StringBuffer();
        // Loops for i from 0 to 14, so chars holds the hex digits 0 to e, and keys gets a decimal
        // number for each step, a Math.random digit XORed with i.
        while (i < 15) {
            stringBuffer.append(Integer.toHexString(i));
            StringBuffer stringBuffer3 = stringBuffer2;
            stringBuffer3.append((((int) (Math.random() * 10)) ^ i));
            i++;
            stringBuffer2 = stringBuffer3;
        }
        chars = stringBuffer.toString();
        keys = stringBuffer2.toString();
        while (chars.length() > 0) {
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length() / 2);
        int i2 = 0;
        // Reads the input two characters at a time as high and low nibbles; for "4a" this gives (4
        // << 4) | 10 = 74. An odd-length input makes charAt(i2 + 1) throw.
        while (i2 < str.length()) {
            i = (chars.indexOf(str.charAt(i2)) << 4) | chars.indexOf(str.charAt(i2 + 1));
            byteArrayOutputStream.write(i);
            i2 += 2;
        }
        byte[] encoder_c = byteArrayOutputStream.toByteArray();
        i2 = encoder_c.length;
        int keyLen = keys.length();
        int i3 = 0;
        while (i3 < i2) {
            // The key repeats across the bytes, so byte n is XORed with the char at n % keyLen.
            encoder_c[i3] = (byte) (encoder_c[i3] ^ keys.charAt(i3 % keyLen));
            i3++;
        }
        // new String(byte[]) uses the platform default charset.
        return new String(encoder_c);
    }

    /**
     * Returns null when the gate fails, so callers need to handle a missing label.
     */
    public static CharSequence getAppLabel(Object packageManager, Object info) {
        if (ViewUtils.utilGate() > 0) {
            return ((PackageManager) packageManager).getApplicationLabel((ApplicationInfo) info);
        }
        return null;
    }

    public static void setScrollViewLayoutParams(Object mScrollView, Object scrollParams) {
        // Both layout-param setters use the same mask test, so they either both apply or both do
        // nothing.
        if (SystemUiHelper.mask() >= 0) {
            ((ScrollView) mScrollView).setLayoutParams((ViewGroup.LayoutParams) scrollParams);
        }
    }

    public static void showCatEditDialog(Object mCatEditDialog) {
        if (CrashGateB.crashFlag() <= 0) {
            ((CatEditDialog) mCatEditDialog).show();
        }
    }

    public static int hashCodeOf(Object mEditNameTextView) {
        // There is no gate here, and a null argument throws NullPointerException.
        return mEditNameTextView.hashCode();
    }

    public static void setEditTextTypeface(Object mEditText, Object typeface) {
        // This depends on getCheckValue, so the outcome follows ViewHelper.sCode.
        if (getCheckValue() <= 0) {
            ((EditText) mEditText).setTypeface((Typeface) typeface);
        }
    }

    public static void setEditTextLayoutParams(Object mEditText, Object paramsNew) {
        if (SystemUiHelper.mask() >= 0) {
            ((EditText) mEditText).setLayoutParams((ViewGroup.LayoutParams) paramsNew);
        }
    }

    public static int getBitmapWidth(Object bitmap) {
        // This returns 0 when computeKey is 0 or below, while getFitCenterScaleType still returns
        // FIT_CENTER when it is exactly 0.
        if (SafeCallHelper.computeKey() > 0) {
            return ((Bitmap) bitmap).getWidth();
        }
        return 0;
    }

    public static boolean deleteFile(Object mFilesInfoFile) {
        if (SafeViewCalls.computeMask() > 0) {
            return ((File) mFilesInfoFile).delete();
        }
        return false;
    }

    /**
     * The result is 0x129 XOR ViewHelper.sCode. Its sign decides whether setEditTextTypeface
     * acts.
     */
    public static int getCheckValue() {
        // For example, if sCode is 0x129 the value is 0: setEditTextTypeface acts but
        // drawSystemBarBackgrounds does not, and a negative value lets both act.
        return 0x129 ^ ViewHelper.sCode;
    }

    public static byte[] doCipherFinal(Object keytest, Object bytes) throws BadPaddingException, IllegalBlockSizeException {
        if (CryptoHelper.getMask() <= 0) {
            // Cipher exceptions pass to the caller, and null comes back only when the gate blocks
            // the call.
            return ((Cipher) keytest).doFinal((byte[]) bytes);
        }
        return null;
    }

    public static void setViewPadding(Object item, int indexend, int errorMessagePadding, int unKnownErrorMessagePadding, int mFontColor) {
        if (ProtectedBridge.bridgeFlag() < 0) {
            ((TextView) item).setPadding(indexend, errorMessagePadding, unKnownErrorMessagePadding, mFontColor);
        }
    }

    public static void setButtonClickable(Object mUpdateBnt, boolean z) {
        // The test here is at least zero, while hideActionBar and setButtonOnClickListener need
        // above zero, so when getKeyCode is exactly 0 the button's clickable state changes but it
        // gets no listener.
        if (HttpHelper.getKeyCode() >= 0) {
            ((CatListButton) mUpdateBnt).setClickable(z);
        }
    }

    public static void setButtonFocusable(Object mUpdateBnt, boolean z) {
        if (ViewCallHelper.computeFlag() > 0) {
            ((CatListButton) mUpdateBnt).setFocusable(z);
        }
    }

    public static void hideActionBar(Object actionbar) {
        if (HttpHelper.getKeyCode() > 0) {
            ((ActionBar) actionbar).hide();
        }
    }

    public static void setButtonOnClickListener(Object mUpdateBnt, Object listener) {
        if (HttpHelper.getKeyCode() > 0) {
            ((CatListButton) mUpdateBnt).setOnClickListener((View.OnClickListener) listener);
        }
    }

    public static ImageView.ScaleType getFitCenterScaleType() {
        if (SafeCallHelper.computeKey() >= 0) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        return null;
    }

    public static void setImageBackground(Object imageView, Object drawable) {
        if (CipherHelper.maskValue() <= 0) {
            ((ImageView) imageView).setBackground((Drawable) drawable);
        }
    }

    public static void connectUrl(Object connection) throws IOException {
        // IOException from connect passes to the caller, and when the gate fails no connection is
        // opened.
        if (ReflectHelper.reflectFlag() >= 0) {
            ((HttpURLConnection) connection).connect();
        }
    }

    public static int flag = -423;

    public static void drawSystemBarBackgrounds(Object window) {
        if (getCheckValue() < 0) {
            ((android.view.Window) window).addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
}
