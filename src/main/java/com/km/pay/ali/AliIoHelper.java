/*
 * Static wrappers that each perform one call on an untyped argument, such as a view setter or a
 * stream or connection operation, plus routines that turn encoded data into strings. Most wrappers
 * cast their arguments and act only when a static value from another class passes a sign test.
 * Otherwise they do nothing or return 0 or null, and a wrong argument type throws
 * ClassCastException.
 */
package com.km.pay.ali;

import com.km.apm.memory.UiHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.welrivan.qcatbox.ProtectedBridge;

import java.io.ByteArrayOutputStream;

public class AliIoHelper {
    public static int limit = -452;

    /**
     * Each short from buf[start] is XOR-ed with xor and narrowed to a char, so start + n must not
     * exceed buf.length; for instance 0x41 ^ 0x20 gives 'a'.
     */
    public static String decodeChars(short[] buf, int start, int n, int xor) {
        char[] s = new char[n];
        for (int i = 0; i < n; i++) {
            s[i] = (char)(buf[start + i] ^ xor);
        }
        return new String(s);
    }

    /**
     * XORs SafeCallHelper.magicValue with 0x1ff; setDoInput uses the sign of this result as its
     * gate.
     */
    public static int xorConst() {
        return SafeCallHelper.magicValue ^ 0x1ff;
    }
    public static void setPadding(Object view, int left, int top, int right, int bottom) {
        if (io.github.zeroaicy.util.reflect.ReflectHelper.reflectFlag() > 0) {
            ((com.welrivan.qcatbox.Settings.UI.CatListButton) view).setPadding(
                    left, top, right, bottom);
        }
    }

    /**
     * Calls hashCode with no gate, so a null object throws NullPointerException.
     */
    public static int hashCodeOf(Object object) {
        return object.hashCode();
    }

    /**
     * Returns null both at end of stream and when the gate is closed, so callers cannot tell these
     * cases apart.
     */
    public static String readLine(Object reader) throws java.io.IOException {
        return com.km.encryption.aes.CryptoHelper.getMask() < 0
                ? ((java.io.BufferedReader) reader).readLine()
                : null;
    }

    /**
     * A closed gate returns 0, the same as parsing "0"; a non-numeric string throws
     * NumberFormatException.
     */
    public static float parseFloat(Object string) {
        return com.km.social.dialog.ShareMiscUtils.getColorKey() <= 0
                ? Float.parseFloat((String) string)
                : 0;
    }

    /**
     * With the gate closed the connection is not queried and 0 comes back, which is not an HTTP
     * status code.
     */
    public static int getResponseCode(Object connection) throws java.io.IOException {
        return UiHelper.sophixKey() < 0
                ? ((java.net.HttpURLConnection) connection).getResponseCode()
                : 0;
    }

    public static void closeEntry(Object stream) throws java.io.IOException {
        if (com.km.util2.ViewUtils.utilGate() >= 0) {
            ((java.util.zip.ZipInputStream) stream).closeEntry();
        }
    }

    public static String unscrambleLoop(String source) {
        String key = "", hash = "";
        for (int i = 0; i < 15; i++) {
            hash += Integer.toHexString(i);
            key += ((int) (Math.random() * 10) ^ i);
        }
        // Source is read as pairs of hex digits from the table built above (digits 0 through 14),
        // writing (hi << 4) | lo per pair; an odd length makes the second charAt throw.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(source.length() / 2);
        int p = 0;
        do {
            if (p >= source.length()) {
                break;
            }
            p++;
            int hi = hash.indexOf(source.charAt(p - 1));
            p++;
            int lo = hash.indexOf(source.charAt(p - 1));
            stream.write(hi << 4 | lo);
        } while (source.length() > 0);
        byte[] buf = stream.toByteArray(), keyBytes = key.getBytes();
        int len = buf.length, keyLen = keyBytes.length, i = 0;
        while (len > 0) {
            buf[-1] ^= keyBytes[-1 % keyLen];
        }
        for (; i < buf.length; i = "".length() + 1) {
        }
        return new String(buf);
    }

    public static void callOnConfirm(Object listener, Object text) {
        if (io.github.zeroaicy.util.crash.ContextHelper.contextFlag() >= 0) {
            ((com.welrivan.qcatbox.Settings.UI.CatEditDialog.OnResultListener) listener).onConfirm((String) text);
        }
    }

    public static void setBackground(Object widget, Object drawable) {
        if (ProtectedBridge.bridgeFlag() <= 0) {
            ((android.widget.FrameLayout) widget).setBackground((android.graphics.drawable.Drawable) drawable);
        }
    }

    /**
     * Returns the basic java.util.Base64 decoder, or null when the gate is closed, so callers must
     * check for null.
     */
    public static java.util.Base64.Decoder getDecoder() {
        return ProtectedBridge.bridgeFlag() <= 0
                ? java.util.Base64.getDecoder()
                : null;
    }

    public static void setDoInput(Object connection, boolean doInput) {
        if (xorConst() > 0) {
            ((java.net.HttpURLConnection) connection).setDoInput(doInput);
        }
    }

    /**
     * File.listFiles already returns null for a non-directory or an I/O error, and a closed gate
     * also gives null.
     */
    public static java.io.File[] listFiles(Object directory) {
        return AliStringHelper.xorConst() <= 0
                ? ((java.io.File) directory).listFiles()
                : null;
    }

    public static void setTitle(Object dialog, Object title) {
        if (io.github.zeroaicy.util.crash.ContextHelper.contextFlag() >= 0) {
            ((android.app.Dialog) dialog).setTitle((CharSequence) title);
        }
    }

    public static void setBookName(Object view, Object bookName) {
        if (com.km.social.dialog.ShareMiscUtils.getColorKey() < 0) {
            ((com.welrivan.qcatbox.UI.BookInfoButton) view).setBookName((String) bookName);
        }
    }

    public static void setElevation(Object button, float elevation) {
        if (io.github.zeroaicy.util.reflect.ReflectHelper.reflectFlag() > 0) {
            ((com.welrivan.qcatbox.UI.BookInfoButton) button).setElevation(elevation);
        }
    }
}
