/*
 * Static helpers that cast an Object argument to an Android or java.net type and call one method
 * on it, but only when a flag check passes. Otherwise they return null or do nothing. decodeShorts
 * builds a String from a slice of a short array by XORing every entry with one key. contextFlag is
 * the gate most of these share, and other classes also use it to guard their accessors.
 */
package io.github.zeroaicy.util.crash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

import com.km.repository.net.CastUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.util2.ViewUtils;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

public class ContextHelper {
    public static int contextKey = -113;

    /**
     * Reads buf[start] to buf[start + n - 1]. For example, entry 0x43 with xor 0x02 gives char
     * 0x41. A negative n throws NegativeArraySizeException, and a range past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] buf, int start, int n, int xor) {
        char[] s = new char[n];
        for (int i = 0; i < n; i++) {
            s[i] = (char) (buf[start + i] ^ xor);
        }
        return new String(s);
    }

    /**
     * Zero exactly when CastUtils.code equals 0x2b. That fails the > 0 checks here but passes the
     * >= 0 checks in callers such as FileNumberComparator.numberOf.
     */
    public static int contextFlag() {
        return CastUtils.code ^ 0x2b;
    }

    public static Object entrySet(Object map) {
        return contextFlag() > 0 ? ((Map) map).entrySet() : null;
    }

    public static boolean hasNext(Object iterator) {
        return contextFlag() > 0 && ((Iterator) iterator).hasNext();
    }

    /**
     * Gated on ShareMiscUtils.getColorKey() < 0 rather than contextFlag, unlike its neighbours.
     */
    public static String getContentEncoding(Object connection) {
        return ShareMiscUtils.getColorKey() < 0
                ? ((HttpURLConnection) connection).getContentEncoding()
                : null;
    }

    public static Context getContext(Object dialog) {
        return ViewUtils.utilGate() > 0 ? ((android.app.Dialog) dialog).getContext() : null;
    }

    public static Resources getResources(Object view) {
        return contextFlag() > 0 ? ((android.view.View) view).getResources() : null;
    }

    public static Toast makeToast(Object context, Object text, int duration) {
        return contextFlag() > 0
                ? Toast.makeText((Context) context, (CharSequence) text, duration)
                : null;
    }

    public static void setTypeface(Object view, Object typeface) {
        if (CrashGateB.crashFlag() < 0) {
            ((TextView) view).setTypeface((Typeface) typeface);
        }
    }
}
