/*
 * Static helpers that cast their Object arguments and make one JSON, view, cipher, network or
 * system call, but only when a numeric value from another class passes a sign test. When the test
 * fails, void helpers do nothing and the others return null or 0. Helpers that read the same value
 * use different tests, so it can let some helpers act while blocking others. decodeShorts and
 * decryptString turn encoded data back into text.
 */
package com.km.social.dialog;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.MainActivity;
import com.welrivan.qcatbox.UI.SearchButton;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMiscUtils {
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
        // chars collects the hex digits 0 to e for indices 0 to 14, and keys collects decimal
        // numbers, each a Math.random digit XORed with the index.
        while (i < 15) {
            stringBuffer.append(Integer.toHexString(i));
            StringBuffer stringBuffer3 = stringBuffer2;
            stringBuffer3.append((((int) (Math.random() * 10)) ^ i));
            i++;
            stringBuffer2 = stringBuffer3;
        }
        chars = stringBuffer.toString();
        keys = stringBuffer2.toString();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((str.length() / 2));
        int i2 = 0;
        // Each pair of input characters becomes one byte, such as "4a" giving (4 << 4) | 10 = 74;
        // an odd-length string makes charAt(i2 + 1) throw.
        while (i2 < str.length()) {
            i = (chars.indexOf(str.charAt(i2)) << 4) | chars.indexOf(str.charAt(i2 + 1));
            byteArrayOutputStream.write(i);
            i2 += 2;
        }
        byte[] bArr = byteArrayOutputStream.toByteArray();
        i2 = bArr.length;
        i = 0;
        int keyLen = keys.length();
        int i3 = i;
        while (i3 < i2) {
            // The key chars repeat over the bytes, so byte n is XORed with the key char at n %
            // keyLen.
            bArr[i3] = (byte) (bArr[i3] ^ keys.charAt(i3 % keyLen));
            i3++;
        }
        for (; i < bArr.length; i = "".length() + 1) {
        }
        return new String(bArr);
    }

    public static JSONObject putJson(Object jSONObject, Object key, Object obj) throws JSONException {
        if (ViewHelper.getFlagMask() >= 0) {
            // JSONObject.put returns the same object, so the result can be chained; null comes
            // back only when the gate blocks the call.
            return ((JSONObject) jSONObject).put((String) key, obj);
        }
        return null;
    }

    public static JSONArray getJsonArray(Object jSONObject, Object key) throws JSONException {
        if (CryptoUtils.computeCode() < 0) {
            // getJSONArray throws JSONException if the key is missing or does not hold an array.
            return ((JSONObject) jSONObject).getJSONArray((String) key);
        }
        return null;
    }

    public static void setSearchButtonVisibility(Object mSettings, int visibility) {
        if (ViewCallHelper.computeFlag() >= 0) {
            ((SearchButton) mSettings).setVisibility(visibility);
        }
    }

    public static int parseColor(Object color) {
        if (ProtectedBridge.bridgeFlag() <= 0) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read. This
            // test is at most zero, while getCipher needs below zero, so when bridgeFlag is 0
            // colours still parse but getCipher returns null.
            return Color.parseColor((String) color);
        }
        return 0;
    }

    public static Cipher getCipher(Object transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (ProtectedBridge.bridgeFlag() < 0) {
            return Cipher.getInstance((String) transformation);
        }
        return null;
    }

    public static void setOutlineProvider(Object mHeadView, Object mOutlineProvider) {
        if (AliIoHelper.xorConst() > 0) {
            ((ImageView) mHeadView).setOutlineProvider((ViewOutlineProvider) mOutlineProvider);
        }
    }

    public static void setFrameBackgroundColor(Object mOpenProtocolImg, int i) {
        // Together with parseUri, which acts at zero or below, a colour key of exactly 0 parses
        // URIs but leaves the frame background unchanged.
        if (getColorKey() < 0) {
            ((FrameLayout) mOpenProtocolImg).setBackgroundColor(i);
        }
    }

    public static int getColorKey() {
        // The result is 0xfffffe78 XOR CipherHelper.seed, and callers test only its sign.
        return 0xfffffe78 ^ CipherHelper.seed;
    }

    public static void writeString(Object outputStreamWriter, Object string) throws IOException {
        if (CrashGateB.crashFlag() <= 0) {
            ((OutputStreamWriter) outputStreamWriter).write((String) string);
        }
    }

    public static ApplicationInfo getAppInfo(Object context) {
        if (UiHelper.sophixKey() <= 0) {
            // The argument must be a MainActivity instance, or the cast throws ClassCastException.
            return ((MainActivity) context).getApplicationInfo();
        }
        return null;
    }

    public static void setButtonMinWidth(Object btnSubscribe, int minValue) {
        if (ViewUtils.utilGate() > 0) {
            ((Button) btnSubscribe).setMinWidth(minValue);
        }
    }

    public static int getSdkVersion() {
        if (SafeCallHelper.computeKey() > 0) {
            // Returns 0 when the gate fails, so any version check against the result then treats
            // the device as older than every API level.
            return Build.VERSION.SDK_INT;
        }
        return 0;
    }

    public static Xfermode setXfermode(Object paint, Object xfermode) {
        if (CastUtils.crashKey() > 0) {
            // Paint.setXfermode returns the xfermode it was given, so callers get back their own
            // argument, or null when the gate fails.
            return ((Paint) paint).setXfermode((Xfermode) xfermode);
        }
        return null;
    }

    public static void setEditTextSingleLine(Object editText, boolean z) {
        if (CipherHelper.maskValue() < 0) {
            ((EditText) editText).setSingleLine(z);
        }
    }

    public static Uri parseUri(Object content) {
        if (getColorKey() <= 0) {
            return Uri.parse((String) content);
        }
        return null;
    }

    public static NetworkCapabilities getNetworkCapabilities(Object connectivityManager, Object network) {
        if (ContextHelper.contextFlag() >= 0) {
            return ((ConnectivityManager) connectivityManager).getNetworkCapabilities((Network) network);
        }
        return null;
    }

    public static int hashCodeOf(Object message) {
        // There is no gate here, and a null argument throws NullPointerException.
        return message.hashCode();
    }

    public static int flag = 373;
}
