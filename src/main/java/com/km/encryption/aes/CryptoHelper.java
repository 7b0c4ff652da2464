/*
 * Holds static helpers that take untyped Object arguments, cast them to the real platform, JDK or
 * app type and forward exactly one call. Each guard reads an int from another class's static
 * method and compares it with zero; some wrappers run on a negative value and others on a
 * non-negative one. When a guard fails, void wrappers do nothing and value wrappers return null, 0
 * or false, so callers must accept those defaults. A char-unmasking decoder and a hex-to-bytes
 * routine sit beside the wrappers.
 */
package com.km.encryption.aes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.Button;

import com.km.apm.memory.ViewHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;
import com.welrivan.qcatbox.MainActivity;
import com.welrivan.qcatbox.Settings.SettingsActivity;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Settings.UI.CatListButton;
import com.welrivan.qcatbox.UI.SearchButton;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.UI.SystemUiHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Comparator;

import javax.crypto.Cipher;

// Static call wrappers; each call runs only when its gate check passes.
public class CryptoHelper{
    
    public static int sSeed = 901;
    // Decodes a run of XOR-masked chars from the given array.
    public static String decodeChars(short[] data, int offset, int count, int mask) {
        // Each short is XORed and cast to char, keeping its low 16 bits; with mask 1, the value
        // 0x49 becomes 0x48, 'H'. A count of zero gives an empty string, and offset plus count
        // past the array end throws.
        char[] chars = new char[count];

        for (int index = 0; index < count; ++index) {
            chars[index] = (char) (data[offset + index] ^ mask);
        }

        return new String(chars);
    }
    
    
      public static int getMask() {
        // The sign, and so every gate compared against this value, follows CrashGateB.defaultValue.
        return 0xffffff85 ^ CrashGateB.defaultValue;
      }
      
      public static int readInto(Object stream, Object buffer) throws IOException {
        // When the gate passes, the result is InputStream.read's own count, which is -1 at end of
        // stream; when it fails, 0 is returned and nothing is read.
        return CastUtils.crashKey() >= 0 ? ((InputStream)stream).read((byte[])buffer) : 0;
      }
      
      
      
      
      public static int hashOf(Object target) {
        // Unlike the other wrappers this has no gate, and a null target throws
        // NullPointerException.
        return target.hashCode();
      }

      // Hex-decodes the input and XORs it with a random key.
      public static String decryptString(String input) {
        int index = 0;
        String hexDigits = "";
        String key = "";

        // The loop runs for digits 0 to 14, so the table becomes "0123456789abcde": lowercase only
        // and without 'f'; any other character looks up as -1. Each key entry is a random 0 to 9
        // XORed with the digit, so one entry may append one or two characters.
        for(int digit = 0; digit < 15; ++digit) {
          hexDigits = (new StringBuffer()).append(hexDigits).append(Integer.toHexString(digit)).toString();
          key = (new StringBuffer()).append(key).append((int)(Math.random() * 10.0D) ^ digit).toString();
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(input.length() / 2);

        // Input is read in pairs, so an odd length throws on the second charAt; "1a" gives (1 <<
        // 4) | 10 = 26.
        for(int pos = 0; pos < input.length(); pos += 2) {
          int high = hexDigits.indexOf(input.charAt(pos)) << 4;
          int low = hexDigits.indexOf(input.charAt(pos + 1));
          // ByteArrayOutputStream.write keeps only the low 8 bits of the value.
          output.write(high | low);
        }

        byte[] bytes = output.toByteArray();
        int byteCount = bytes.length;
        int keyLength = key.length();

        while(byteCount > 0) {
          bytes[-1] ^= key.charAt(-1 % keyLength);
        }

        for(; index < bytes.length; index = "".length() + 1) {
        }

        // The bytes are turned into text with the platform default charset.
        return new String(bytes);
      }
      
      
      public static void loadUrl(Object url, Object callback) {
        if (ContextHelper.contextFlag() >= 0) {
          HttpInfo.loadDownloadUrl((String)url, (HttpInfo.Callback)callback);
        }

      }
      
      public static void setButtonElevation(Object button, float elevation) {
        if (ViewHelper.reflectKey() < 0) {
          ((Button)button).setElevation(elevation);
        }
      }
      
      public static InputStream getErrorStreamOf(Object connection) {
        // Zero fails this strict test. HttpURLConnection.getErrorStream can itself return null, so
        // a null result doesn't show which case happened.
        return SafeViewCalls.computeMask() > 0 ? ((HttpURLConnection)connection).getErrorStream() : null;
      }
      
      public static Integer parseInt(Object text) {
        // Integer.valueOf throws NumberFormatException on non-numeric text. A null result from a
        // failed gate throws when auto-unboxed to int.
        return ViewUtils.getFlagMask() >= 0 ? Integer.valueOf((String)text) : null;
      }
      
      
      public static String toStringWithCharset(Object stream, Object charsetName) throws UnsupportedEncodingException {
        // This shares SystemUiHelper.mask with sortArray, but it uses >= 0 where sortArray uses >
        // 0, so a mask of exactly zero runs this call and skips the sort.
        return SystemUiHelper.mask() >= 0 ? ((ByteArrayOutputStream)stream).toString((String)charsetName) : null;
      }
      
      

      public static String getPackageNameOf(Object context) {
        return ViewUtils.getFlagMask() >= 0 ? ((Context)context).getPackageName() : null;
      }
      
      
      public static void sortArray(Object array, Object comparator) {
        if (SystemUiHelper.mask() > 0) {
          // When the gate fails, the array keeps its original order.
          Arrays.sort((Object[])array, (Comparator)comparator);
        }

      }
      
      public static void initCipher(Object cipher, int mode, Object key, Object params) throws InvalidAlgorithmParameterException, InvalidKeyException {
        // The cipher is initialised only on a negative gate value; otherwise it is left as it was.
        if (SophixGate.gateValue() < 0) {
          ((Cipher)cipher).init(mode, (Key)key, (AlgorithmParameterSpec)params);
        }

      }
      public static void setOrientation(Object button, int orientation) {
        if (ViewActionUtils.getCheckValue() <= 0) {
          ((CatListButton)button).setOrientation(orientation);
        }

      }
      public static void dismissDialog(Object dialog) {
        if (ViewHelper.reflectKey() < 0) {
          ((CatEditDialog)dialog).dismiss();
        }

      }
      
      public static void onResult(Object callback, Object result) {
        if (CryptoUtils.computeCode() <= 0) {
          ((HttpInfo.Callback)callback).onResult((String)result);
        }

      }
      
      public static Resources getResourcesOf(Object context) {
        return CipherHelper.maskValue() < 0 ? ((Context)context).getResources() : null;
      }
      
      public static boolean equalsString(Object text, Object other) {
        // A failed gate returns false, which reads the same as unequal strings. A null first
        // argument throws, while a null second argument just gives false.
        return CipherHelper.maskValue() <= 0 ? ((String)text).equals(other) : false;
      }
      
      public static void printStackTrace(Object exception) {
        if (ViewActionUtils.getCheckValue() < 0) {
          ((Exception)exception).printStackTrace();
        }

      }
      
      
      public static void finishActivity(Object activity) {
        if (WidgetHelper.mask() <= 0) {
          ((SettingsActivity)activity).finish();

        }

      }
      
      public static PackageManager getPackageManagerOf(Object activity) {
        // Like parseInt and getPackageNameOf, this is gated on the imported com.welrivan ViewUtils
        // flag mask.
        return ViewUtils.getFlagMask() >= 0 ? ((MainActivity)activity).getPackageManager() : null;
      }

      public static void setTypeface(Object button, Object typeface) {
        if (ReflectHelper.reflectFlag() > 0) {
          ((SearchButton)button).setTypeface((Typeface)typeface);
        }

      }
}
