/*
 * Flag-gated wrappers around TypedValue, HttpURLConnection and ScrollView calls. decodeText is the
 * same short-XOR loop as ContextHelper.decodeShorts.
 */
package io.github.zeroaicy.util.crash;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ScrollView;

import com.km.sophix.SophixGate;

import java.net.HttpURLConnection;

public class CrashGateB {
    public static int defaultValue = 609;

    public static String decodeText(short[] buf, int start, int n, int xor) {
        char[] s = new char[n];
        for (int i = 0; i < n; i++) {
            s[i] = (char) (buf[start + i] ^ xor);
        }
        return new String(s);
    }

    /**
     * The mask has its sign bit set, so whenever SophixGate.gateKey is non-negative the result is
     * negative, which is what the wrappers here require.
     */
    public static int crashFlag() {
        return 0xfffffe5c ^ SophixGate.gateKey;
    }

    public static float applyDimension(int unit, float value, Object metrics) {
        // When the check fails this returns 0 instead of a converted dimension, so callers get a
        // zero size.
        return crashFlag() < 0 ? TypedValue.applyDimension(unit, value, (DisplayMetrics) metrics) : 0;
    }

    /**
     * Checks ContextHelper.contextFlag() rather than crashFlag.
     */
    public static void setReadTimeout(Object connection, int timeout) {
        if (ContextHelper.contextFlag() > 0) {
            ((HttpURLConnection) connection).setReadTimeout(timeout);
        }
    }

    public static void setVerticalScrollBarEnabled(Object scroll, boolean enabled) {
        if (crashFlag() < 0) {
            ((ScrollView) scroll).setVerticalScrollBarEnabled(enabled);
        }
    }
}
