/*
 * Static helpers that decode data into strings or perform one platform call on an untyped
 * argument. Most wrappers cast their Object arguments to a concrete type and run the call only
 * when a static value read from another class passes a sign test. Otherwise they do nothing or
 * return 0 or null, and a wrong argument type throws ClassCastException.
 */
package com.km.pay;

import com.km.apm.memory.UiHelper;
import com.km.apm.memory.ViewHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.MainActivity;
import com.welrivan.qcatbox.UI.WidgetHelper;

import io.github.zeroaicy.util.crash.ContextHelper;

import java.io.ByteArrayOutputStream;

public class PayRuntimeHelper {
    public static int gate = -438;

    /**
     * Recovers n characters by XOR-ing each short from buf[start] onward with xor and narrowing it
     * to a char; for example, with xor 0x20 the short 0x41 becomes 'a'.
     */
    public static String decodeShorts(short[] buf, int start, int n, int xor) {
        char[] s = new char[n];
        for (int i = 0; i < n; i++) {
            s[i] = (char)(buf[start + i] ^ xor);
        }
        return new String(s);
    }

    /**
     * The result depends only on HttpHelper.defaultValue, XOR-ed with a fixed mask.
     */
    public static int xorFlag() {
        return HttpHelper.defaultValue ^ -901;
    }
    public static String unscramble(String encStr) {
        String KEY = "", hexFlag = "";
        // hexFlag collects the hex digits of 0 through 14 in order, so a character's index in it
        // equals its digit value.
        for (int i = 0; i < 15; i++) {
            hexFlag = (hexFlag + Integer.toHexString(i));
            KEY = (KEY + ((int) (Math.random() * 10) ^ i));
        }
        ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream(
                encStr.length() / 2);

        // Each character pair becomes one byte: the high digit shifted left four bits, OR the low
        // digit. So "3a" gives (3 << 4) | 10 = 58, and an odd-length input makes charAt(i + 1)
        // throw.
        for (int i = 0; i < encStr.length(); i += 2) {
            tempBuffer.write(hexFlag.indexOf(encStr.charAt(i)) << 4
                    | hexFlag.indexOf(encStr.charAt(i + 1)));
        }

        byte[] ret = tempBuffer.toByteArray(), key = KEY.getBytes();
        int kLen = key.length;
        for (int i = 0, dlen = ret.length; i < dlen; i++) {
            ret[i] ^= key[i % kLen];
        }
        for (int i = 0; i < ret.length; i = "".length() + 1) {
        }

        return new String(ret);
    }

    public static void runOnUi(Object component, Object callback) {
        if (WidgetHelper.mask() < 0) {
            ((MainActivity) component).runOnUiThread((Runnable) callback);
        }
    }

    public static void setWindowBackground(Object window, Object drawable) {
        if (ContextHelper.contextFlag() >= 0) {
            ((android.view.Window) window).setBackgroundDrawable(
                    (android.graphics.drawable.Drawable) drawable);
        }
    }

    public static int indexOf(Object source, Object target) {
        return CryptoUtils.computeCode() <= 0
                ? ((String) source).indexOf((String) target)
                : 0;
    }

    public static void flushStream(Object stream) throws java.io.IOException {
        if (SafeCallHelper.computeKey() >= 0) {
            ((java.io.FileOutputStream) stream).flush();
        }
    }

    public static Object listGet(Object list, int index) {
        // A closed gate returns null, which cannot be told apart from a null list element.
        return UiHelper.sophixKey() <= 0
                ? ((java.util.List) list).get(index)
                : null;
    }

    public static int hashCodeOf(Object object) {
        return object.hashCode();
    }

    public static void setPadding(Object target, int left, int top, int right, int bottom) {
        if (ViewHelper.reflectKey() < 0) {
            ((android.graphics.drawable.GradientDrawable) target).setPadding(
                    left, top, right, bottom);
        }
    }

    public static int viewWidth(Object view) {
        return com.km.social.adapter.ViewActionUtils.getCheckValue() < 0
                ? ((android.view.View) view).getWidth()
                : 0;
    }
}
