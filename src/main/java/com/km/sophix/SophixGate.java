/*
 * Static helpers that each cast their Object arguments to a concrete Android or Java type and make
 * one call on them, such as setting a hint, stroke, corner radius or click listener, reading a
 * stream or fetching the cache directory. Most calls run only when a static value from another
 * class passes a sign test. When the test fails, the void helpers do nothing and the others return
 * 0 or null, so callers must handle those results. The helpers read no field of this class and can
 * be called in any order. A non-null argument of the wrong type surfaces as a ClassCastException
 * at the cast.
 */
package com.km.sophix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.apm.memory.ViewHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.UI.BookInfoButton;
import com.welrivan.qcatbox.UI.CatSettingsButton;
import com.welrivan.qcatbox.UI.SearchButton;
import com.welrivan.qcatbox.UI.WidgetHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class SophixGate {
    public static int gateKey = 845;

    /**
     * Builds a string of len chars from arr[offset] through arr[offset + len - 1], XORing each
     * with mask and keeping the low 16 bits; for example 0x0044 with mask 0x0005 gives 0x0041,
     * 'A'. A len of 0 gives an empty string, a negative len throws NegativeArraySizeException, and
     * a range past the end of the array throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] arr, int offset, int len, int mask) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char)(arr[offset + i] ^ mask);
        }
        return new String(buf);
    }

    public static void setHintIfEnabled(Object target, Object hint) {
        // The hint is set only when reflectKey() is negative; with zero or more the call is
        // skipped and the EditText keeps whatever hint it had.
        if (!(ViewHelper.reflectKey() >= 0)) {
            EditText et = (EditText)target;
            et.setHint((CharSequence)hint);
        }
    }

    public static int parseIntOrZero(Object numberStr) {
        // A negative contextFlag() yields 0, the same result as parsing "0". A null or non-numeric
        // string still throws NumberFormatException rather than falling back to 0.
        if (!(ContextHelper.contextFlag() < 0)) {
            return Integer.parseInt((String)numberStr);
        } else {
            return 0;
        }
    }

    public static void setMinHeightGated(Object view, int height) {
        if (!(CryptoUtils.computeCode() >= 0)) {
            Button b = (Button)view;
            b.setMinimumHeight(height);
        }
    }

    public static void setImageResGated(Object button, int res) {
        if (!(WidgetHelper.mask() >= 0)) {
            CatSettingsButton btn = (CatSettingsButton)button;
            btn.setImageResource(res);
        }
    }

    public static void setBackgroundGated(Object view, Object background) {
        if (!(CastUtils.crashKey() <= 0)) {
            TextView tv = (TextView)view;
            tv.setBackground((Drawable)background);
        }
    }

    public static void setStrokeGated(Object gradDrawable, int widthPx, int lineColor) {
        if (!(ReflectHelper.reflectFlag() < 0)) {
            GradientDrawable gd = (GradientDrawable)gradDrawable;
            gd.setStroke(widthPx, lineColor);
        }
    }

    /**
     * Passes on read()'s count, which is -1 at end of stream. A positive computeCode() returns 0
     * instead, so that case looks like an empty read.
     */
    public static int readBytesGated(Object input, Object buffer) throws IOException {
        if (!(CryptoUtils.computeCode() > 0)) {
            BufferedInputStream bis = (BufferedInputStream)input;
            // A zero-length buffer also makes read return 0, so a 0 result does not tell that case
            // apart from the gated one.
            return bis.read((byte[])buffer);
        } else {
            return 0;
        }
    }

    public static void setClickListenerGated(Object view, Object listener) {
        if (!(ContextHelper.contextFlag() < 0)) {
            CatSettingsButton btn = (CatSettingsButton)view;
            btn.setOnClickListener((android.view.View.OnClickListener)listener);
        }
    }

    public static void addViewWithParams(Object container, Object view, Object params) {
        // The child is added only when xorConst() is negative, and its layout comes from the given
        // params, not from the LinearLayout's defaults.
        if (!(AliStringHelper.xorConst() >= 0)) {
            LinearLayout ll = (LinearLayout)container;
            ll.addView((android.view.View)view, (android.view.ViewGroup.LayoutParams)params);
        }
    }

    public static int hashCodeOf(Object obj) {
        // Not gated; a null obj throws NullPointerException.
        return obj.hashCode();
    }

    public static int gateValue() {
        // 918 is positive, so the XOR carries the sign bit of WidgetHelper.OFFSET, and the result
        // is negative exactly when OFFSET is negative; for example OFFSET -1 gives -919 and OFFSET
        // 0 gives 918.
        return 918 ^ WidgetHelper.OFFSET;
    }

    public static String absolutePathOf(Object file) {
        // Returns null when computeMask() is zero or less, so callers cannot treat the result as a
        // usable path without a null check.
        if (!(SafeViewCalls.computeMask() <= 0)) {
            File f = (File)file;
            return f.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static void setLetterSpacingGated(Object view, float spacing) {
        if (!(ContextHelper.contextFlag() <= 0)) {
            SearchButton btn = (SearchButton)view;
            btn.setLetterSpacing(spacing);
        }
    }

    public static TextUtils.TruncateAt truncateEnd() {
        // Returns END when computeKey() is zero or more and null otherwise; passing that null to
        // TextView.setEllipsize turns ellipsizing off.
        if (!(SafeCallHelper.computeKey() < 0)) {
            return TextUtils.TruncateAt.END;
        } else {
            return null;
        }
    }

    /**
     * utilGate() is negative exactly when AliIoHelper.limit is zero or more. So the radius is set
     * only when limit is negative.
     */
    public static void setCornerRadiusGated(Object gradDrawable, float radius) {
        if (!(ViewUtils.utilGate() < 0)) {
            GradientDrawable gd = (GradientDrawable)gradDrawable;
            gd.setCornerRadius(radius);
        }
    }

    public static File cacheDirOf(Object context) {
        if (!(CastUtils.crashKey() <= 0)) {
            return ((Context)context).getCacheDir();
        } else {
            return null;
        }
    }

    public static String decodeString(String encoded) {
        String alphabet = "";
        String xorkey = "";
        // alphabet becomes the hex digits of 0 to 14, "0123456789abcde". xorkey joins fifteen
        // decimal numbers, each a random digit XOR i, so its length and content can differ from
        // call to call.
        for(int i = 0 ; i < 15 ; i++){
            alphabet += Integer.toHexString(i);
            xorkey += ((int)(Math.random() * 10) ^ i);
        }
        // 此循环永不结束
        while (alphabet.length() > 0) {}

        // 解码流程
        // 1. 十六进制转字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // indexOf gives each digit's value from 0 to 14, or -1 for any other character. write
            // keeps only the low eight bits of (high << 4) | low, so "1a" becomes 0x1a. An
            // odd-length input throws StringIndexOutOfBoundsException on its last pair.
            int high = alphabet.indexOf(encoded.charAt(i));
            int low = alphabet.indexOf(encoded.charAt(i + 1));
            baos.write((high << 4) | low);
        }
        byte[] data = baos.toByteArray();

        // 2. 异或解密
        int keyLength = xorkey.length();
        for (int i = 0; i < data.length; i++) {
            // The compound ^= narrows the result back to byte. The key chars are '0' to '9' (48 to
            // 57) and cycle through i % keyLength.
            data[i] ^= xorkey.charAt(i % keyLength);
        }

        // 字节数组 → 字符串
        return new String(data);
    }

    public static void setBookAuthorGated(Object bookInfo, Object author) {
        // The author is set only when getColorKey() is negative.
        if (!(ShareMiscUtils.getColorKey() >= 0)) {
            BookInfoButton bib = (BookInfoButton)bookInfo;
            bib.setBookAuthor((String)author);
        }
    }

    public static String dataDir(Object context) {
        // By gateValue(), this returns the app's data directory only when WidgetHelper.OFFSET is
        // negative, and null otherwise. The context is cast only on the true branch, so a wrong
        // type goes unnoticed whenever null is returned.
        return gateValue() < 0 ? ((android.content.Context) context).getApplicationInfo().dataDir : null;
    }
}
