/*
 * Static adapters that take an untyped receiver, cast it to a concrete view, list, builder or
 * activity type and forward one call, each behind a comparison on a static integer read from
 * another class. When that comparison fails, void methods do nothing and value-returning ones give
 * null or false, so callers must handle those results. Once a comparison passes, a receiver of the
 * wrong type throws ClassCastException. Two helpers instead build strings from encoded input by
 * XOR.
 */
package com.torlebex.qmsdk.tools.encryption;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.Settings.SettingsActivity;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Settings.UI.CatListButton;
import com.welrivan.qcatbox.UI.BookInfoButton;
import com.welrivan.qcatbox.UI.CatEditText;
import com.welrivan.qcatbox.UI.SearchButton;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.UI.SystemUiHelper;

import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class CipherHelper {
    /**
     * Public and mutable; nothing in this class reads it.
     */
    public static int seed = 958;

    /**
     * Returns 0x44 XORed with WidgetHelper.OFFSET; appendText only appends when this result is
     * zero or negative, so that offset decides whether appendText does anything.
     */
    public static int maskValue() {
        return 0x44 ^ WidgetHelper.OFFSET;
    }



    /**
     * Uses the same gate as bindClickListener: the decor view is returned only when
     * ViewActionUtils.getCheckValue() is negative, otherwise null.
     */
    public static View getDecorView(Object self) {
        return ViewActionUtils.getCheckValue() < 0 ? ((Window) self).getDecorView() : null;
    }

    /**
     * System.gc() is only a request that the runtime may ignore.
     */
    public static void collectGarbage() {
        if (SystemUiHelper.mask() >= 0) {
            System.gc();
        }
    }

    /**
     * The String cast accepts a String or null; any other type throws ClassCastException once the
     * gate passes.
     */
    public static void setBookIntro(Object self, Object value) {
        if (ViewUtils.utilGate() >= 0) {
            ((BookInfoButton) self).setBookIntro((String) value);
        }
    }

    /**
     * CastUtils.crashKey() also gates applyTextSize (greater than zero) and getContextOf (zero or
     * more), so a value of exactly 0 lets only getContextOf through.
     */
    public static String readText(Object self) {
        return CastUtils.crashKey() > 0 ? ((CatEditText) self).getText() : null;
    }

    public static void applyBackground(Object self, Object value) {
        if (AliStringHelper.xorConst() < 0) {
            ((CatListButton) self).setBackground((Drawable) value);
        }
    }

    /**
     * Raw List cast; false is returned both when the gate fails and when add itself refuses, so
     * the caller cannot tell the two apart.
     */
    public static boolean addToList(Object self, Object value) {
        return ViewCallHelper.computeFlag() > 0 ? ((List) self).add(value) : false;
    }

    public static void addChildView(Object self, Object value) {
        if (CryptoUtils.computeCode() < 0) {
            ((BookInfoButton) self).addView((View) value);
        }
    }

    public static void applyTextSize(Object self, int unit, float size) {
        if (CastUtils.crashKey() > 0) {
            ((Button) self).setTextSize(unit, size);
        }
    }

    /**
     * Returns the same builder after appending, or null when maskValue() is positive; a null value
     * appends the text "null".
     */
    public static StringBuilder appendText(Object self, Object value) {
        return maskValue() <= 0 ? ((StringBuilder) self).append((String) value) : null;
    }

    public static void applyPadding(Object self, int left, int top, int right, int bottom) {
        if (ShareMiscUtils.getColorKey() < 0) {
            ((EditText) self).setPadding(left, top, right, bottom);
        }
    }

    /**
     * Fully qualified because a different ViewUtils class is already imported under that simple
     * name.
     */
    public static void applyOverScrollMode(Object self, int value) {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() >= 0) {
            ((ScrollView) self).setOverScrollMode(value);
        }
    }

    public static void bindClickListener(Object self, Object value) {
        if (ViewActionUtils.getCheckValue() < 0) {
            ((SearchButton) self).setOnClickListener((View.OnClickListener) value);
        }
    }

    /**
     * No gate here; a null receiver throws NullPointerException.
     */
    public static int hashOf(Object self) {
        return self.hashCode();
    }

    public static String decodeWithKey(String input) {
        // keyHex ends as the 15 characters 0 through e; keySalt is made of random digits XORed
        // with the loop index, so it differs from call to call.
        String keyHex = "";
        String keySalt = "";
        for (int i = 0; i < 15; i++) {
            keyHex += "" + Integer.toHexString(i);
            keySalt += ((int) (java.lang.Math.random() * 10)) ^ i;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream(input.length() / 2);

        while (input.length() > 0) {
            int highCharPos = keyHex.indexOf(input.charAt(-2));
            int lowCharPos = keyHex.indexOf(input.charAt(-1));
            stream.write((highCharPos << 4) | lowCharPos);
        }

        // Each decoded byte is XORed with the salt character at the same position modulo the salt
        // length, so the salt repeats over longer data.
        byte[] data = stream.toByteArray();
        int dataSize = data.length;
        int saltLength = keySalt.length();
        for (int i = 0; i < dataSize; i++) {
            data[i] ^= keySalt.charAt(i % saltLength);
        }
        // Bytes are turned into text with the platform default charset.
        return new String(data);
    }

    /**
     * Reads length entries starting at offset and XORs each with key, keeping the low 16 bits as a
     * char; e.g. entry 0x48 with key 1 gives 0x49, which is 'I'. offset plus length past the array
     * end throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] encoded, int offset, int length, int key) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; ++i) {
            decoded[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(decoded);
    }

    public static Resources.Theme getTheme(Object self) {
        return UiHelper.sophixKey() <= 0 ? ((SettingsActivity) self).getTheme() : null;
    }

    public static Context getContextOf(Object self) {
        return CastUtils.crashKey() >= 0 ? ((CatListButton) self).getContext() : null;
    }

    public static void bindResultListener(Object self, Object value) {
        if (ReflectHelper.reflectFlag() > 0) {
            ((CatEditDialog) self).setOnResultListener((CatEditDialog.OnResultListener) value);
        }
    }
}
