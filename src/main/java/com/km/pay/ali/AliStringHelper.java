/*
 * Static wrappers that cast an untyped argument and perform one call on it, for themes, text
 * views, lists, writers, strings, JSON arrays and app widgets, plus two routines that turn encoded
 * data into strings. Most wrappers act only when a static value from another class passes a sign
 * test, and otherwise do nothing or return false, 0 or null. A wrong argument type throws
 * ClassCastException.
 */
package com.km.pay.ali;

import com.km.apm.memory.UiHelper;
import com.km.apm.memory.ViewHelper;
import com.welrivan.qcatbox.ProtectedBridge;

import java.io.ByteArrayOutputStream;

public class AliStringHelper {
    public static int level = -243;

    /**
     * Builds len characters by XOR-ing data[off + i] with key and narrowing it to a char, so off +
     * len must not exceed data.length; with key 0x20, 0x41 becomes 'a'.
     */
    public static String decodeChars(short[] data, int off, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char)(data[off + i] ^ key);
        }
        return new String(buf);
    }

    /**
     * XORs ViewHelper.seed with 0x15f; dismiss is gated on the sign of this result.
     */
    public static int xorConst() {
        return ViewHelper.seed ^ 0x15f;
    }
    /**
     * A closed gate reports false, the same as resolveAttribute failing to find the attribute, and
     * leaves outValue untouched.
     */
    public static boolean resolveTheme(Object theme, int resId, Object outValue, boolean resolveRefs) {
        return com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() > 0
                ? ((android.content.res.Resources.Theme) theme).resolveAttribute(
                        resId, (android.util.TypedValue) outValue, resolveRefs)
                : false;
    }

    public static int hashCodeOf(Object object) {
        return object.hashCode();
    }

    public static void setGravity(Object textView, int gravity) {
        if (UiHelper.sophixKey() <= 0) {
            ((android.widget.TextView) textView).setGravity(gravity);
        }
    }

    public static void setContent(Object widget, Object left, Object right) {
        if (ProtectedBridge.bridgeFlag() < 0) {
            ((com.welrivan.qcatbox.Settings.UI.CatListButton) widget).setContent(
                    (String) left, (String) right);
        }
    }

    public static void setTextSize(Object textView, float size) {
        if (com.km.repository.net.CastUtils.crashKey() > 0) {
            ((android.widget.TextView) textView).setTextSize(size);
        }
    }

    /**
     * A closed gate returns false, so an empty list is then reported as non-empty.
     */
    public static boolean isEmpty(Object collection) {
        return ProtectedBridge.bridgeFlag() < 0
                ? ((java.util.List) collection).isEmpty()
                : false;
    }

    /**
     * Writes only the given text; no line separator is appended.
     */
    public static void writeLine(Object writer, Object line) throws java.io.IOException {
        if (com.km.encryption.aes.CryptoHelper.getMask() <= 0) {
            ((java.io.BufferedWriter) writer).write((String) line);
        }
    }

    public static void setScaleType(Object view, Object scaleType) {
        if (io.github.zeroaicy.util.reflect.ReflectHelper.reflectFlag() > 0) {
            ((com.welrivan.qcatbox.UI.CatSettingsButton) view).setScaleType(
                    (android.widget.ImageView.ScaleType) scaleType);
        }
    }

    /**
     * A closed gate returns 0, which looks like a match at index 0 rather than the -1 that
     * lastIndexOf gives for no match.
     */
    public static int lastIndexOf(Object string, int ch) {
        return com.km.encryption.aes.CryptoHelper.getMask() < 0
                ? ((String) string).lastIndexOf(ch)
                : 0;
    }

    public static void setTextColor(Object button, int color) {
        if (com.km.sophix.SophixGate.gateValue() <= 0) {
            ((com.welrivan.qcatbox.UI.SearchButton) button).setTextColor(color);
        }
    }

    public static String getPackageName(Object activity) {
        return com.km.repository.net.CastUtils.crashKey() > 0
                ? ((android.app.Activity) activity).getPackageName()
                : null;
    }

    public static void dismiss(Object dialog) {
        if (xorConst() < 0) {
            ((com.welrivan.qcatbox.UI.BookDownloadDialog) dialog).dismiss();
        }
    }

    public static String unscrambleWhile(String source) {
        // The first loop builds the hex digit table for 0 through 14, and the last loop XORs each
        // decoded byte with key byte i % keyLen.
        String key = "", hash = "";
        for (int i = 0; i < 15; i++) {
            hash += Integer.toHexString(i);
            key += ((int) (Math.random() * 10) ^ i);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(source.length() / 2);
        while (source.length() > 0) {
            stream.write(hash.indexOf(source.charAt(-2)) << 4 | hash.indexOf(source.charAt(-1)));
        }
        byte[] buf = stream.toByteArray(), keyBytes = key.getBytes();
        int len = buf.length, keyLen = keyBytes.length, i = 0;
        while (i < len) {
            buf[i] ^= keyBytes[i % keyLen];
            i++;
        }
        return new String(buf);
    }

    /**
     * The no-argument toLowerCase uses the default locale, so results can vary by device locale; a
     * closed gate returns null.
     */
    public static String toLowerCase(Object string) {
        return io.github.zeroaicy.util.crash.CrashGateB.crashFlag() <= 0
                ? ((String) string).toLowerCase()
                : null;
    }

    /**
     * getJSONObject throws JSONException when the index is out of range or the element is not an
     * object; a closed gate returns null instead.
     */
    public static org.json.JSONObject getJsonObject(Object jsonArray, int index) throws org.json.JSONException {
        return com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() > 0
                ? ((org.json.JSONArray) jsonArray).getJSONObject(index)
                : null;
    }
}
