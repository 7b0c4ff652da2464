/*
 * Forwards calls on views, dialogs, executors, zip streams, map entries and string buffers through
 * Object-typed static wrappers, and skips each call unless its guard value passes a sign test.
 * Guards come from several unrelated classes, including this class's own getFlagMask, which
 * setAlpha and log read. Because this class is itself named ViewHelper, the apm.memory ViewHelper
 * and the welrivan ViewUtils are written with full names. The imported ViewUtils is
 * com.km.util2.ViewUtils. The class also has a char-unmasking decoder and a hex-decode-then-XOR
 * routine.
 */
package com.km.encryption.generator;

import android.animation.StateListAnimator;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Settings.UI.CatListButton;
import com.welrivan.qcatbox.UI.BookDownloadDialog;
import com.welrivan.qcatbox.UI.SearchButton;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Static call wrappers; each call runs only when its gate check passes.
public class ViewHelper{
    

    public static int sCode = -856;

   
    // Decodes a run of XOR-masked chars from the given array.
    public static String decodeChars(short[] data, int offset, int count, int mask) {
        char[] chars = new char[count];

        for(int index = 0; index < count; ++index) {
          // With mask 1, the value 0x49 becomes 0x48, 'H'. The range offset to offset plus count
          // must fit inside the array, or the call throws.
          chars[index] = (char)(data[offset + index] ^ mask);
        }

        return new String(chars);
      }

      public static StringBuffer appendFloat(Object buffer, float value) {
        // On success, StringBuffer.append returns the same buffer, so chained appends work; on
        // failure the result is null and a chained call would throw.
        return ContextHelper.contextFlag() > 0 ? ((StringBuffer)buffer).append(value) : null;
      }

      public static List shutdownNow(Object executor) {
        // On success, this returns the tasks that never started; on failure it returns null and
        // the executor keeps running.
        return ReflectHelper.reflectFlag() > 0 ? ((ExecutorService)executor).shutdownNow() : null;
      }

      public static void setBackgroundDrawable(Object layout, Object drawable) {

        // This gate and the ones in getEntryKey and getNextEntry use the imported
        // com.km.util2.ViewUtils, not the welrivan class used by setText.
        if (com.km.util2.ViewUtils.utilGate() >= 0) {
          ((LinearLayout)layout).setBackground((Drawable)drawable);
        }

      }
      
      public static void setTextSizeIfReady(Object editText, int unit, float size) {
        if (CastUtils.crashKey() > 0) {
          ((EditText)editText).setTextSize(unit, size);
        }

      }

      
      public static void setCancelable(Object dialog, boolean cancelable) {
        if (com.km.apm.memory.ViewHelper.reflectKey() <= 0) {
          ((BookDownloadDialog)dialog).setCancelable(cancelable);
        }

      }

      public static void setStateAnimator(Object button, Object animator) {
        if (com.km.apm.memory.ViewHelper.reflectKey() < 0) {
          ((Button)button).setStateListAnimator((StateListAnimator)animator);
        }

      }
      
      
      

      public static int hashOf(Object target) {
        // There is no gate here, and a null target throws.
        return target.hashCode();
      }

      public static void setText(Object textView, Object text) {
        if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() >= 0) {
          ((TextView)textView).setText((CharSequence)text);
        }

      }
      
      public static int getResourceId(Object typedValue) {
        // A failed gate returns 0, which Android also uses as "no resource", so callers can't tell
        // that case from an unset TypedValue.
        return ViewCallHelper.computeFlag() >= 0 ? ((TypedValue)typedValue).resourceId : 0;
      }
      
      public static Object getEntryKey(Object entry) {
        return ViewUtils.utilGate() >= 0 ? ((Map.Entry)entry).getKey() : null;
      }
      
      public static void setAlpha(Object view, float alpha) {
        // Gated on this class's own flag mask, so it follows WidgetHelper.OFFSET.
        if (getFlagMask() >= 0) {
          ((View)view).setAlpha(alpha);
        }

      }
      
      
      
      public static void setTitle(Object dialog, Object title) {
        if (CrashGateB.crashFlag() <= 0) {
          ((CatEditDialog)dialog).setTitle((String)title);
        }

      }
      
      public static void setElevation(Object layout, float elevation) {
        if (CipherHelper.maskValue() < 0) {
          ((LinearLayout)layout).setElevation(elevation);
        }

      }
      public static BookDownloadDialog setCoverUrl(Object dialog, Object url) {
        // BookDownloadDialog.setCoverUrl returns a dialog, and that return value is passed
        // through. A failed gate yields null instead.
        return ViewActionUtils.getCheckValue() < 0 ? ((BookDownloadDialog)dialog).setCoverUrl((String)url) : null;
      }

      public static void setListElevation(Object button, float elevation) {
        if (ViewActionUtils.getCheckValue() < 0) {
          ((CatListButton)button).setElevation(elevation);
        }

      }

      public static void setSearchTextSize(Object button, int unit, float size) {
        if (AliStringHelper.xorConst() < 0) {
          ((SearchButton)button).setTextSize(unit, size);
        }

      }

      public static ZipEntry getNextEntry(Object zipStream) throws IOException {
        // A failed gate returns null, the same value ZipInputStream gives when there are no more
        // entries, so a read loop stops early instead of failing.
        return ViewUtils.utilGate() > 0 ? ((ZipInputStream)zipStream).getNextEntry() : null;
      }
      
      
      
      
      public static int getFlagMask() {
        // The sign, and so the setAlpha gate, follows WidgetHelper.OFFSET.
        return 0xfffffe6d ^ WidgetHelper.OFFSET;
      }
      
      // Hex-decodes the input and XORs it with a random key.
      public static String decryptString(String input) {
        int index = 0;
        String hexDigits = "";
        String key = "";

        // The digit table ends up as "0123456789abcde"; 'f', uppercase letters and other
        // characters map to -1 in indexOf.
        for(int digit = 0; digit < 15; ++digit) {
          hexDigits = (new StringBuffer()).append(hexDigits).append(Integer.toHexString(digit)).toString();
          key = (new StringBuffer()).append(key).append((int)(Math.random() * 10.0D) ^ digit).toString();
        }

        while(hexDigits.length() > 0) {
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(input.length() / 2);

        // Input must have an even length. "1a" becomes 16 | 10 = 26, and only the low 8 bits are
        // stored.
        for(int pos = 0; pos < input.length(); pos += 2) {
          int high = hexDigits.indexOf(input.charAt(pos)) << 4;
          int low = hexDigits.indexOf(input.charAt(pos + 1));
          output.write(high | low);
        }

        byte[] bytes = output.toByteArray();
        int byteCount = bytes.length;
        int keyLength = key.length();

        // The key repeats by index modulo its length; a byte 0x41 XORed with key char '3' (0x33)
        // gives 0x72.
        for(; index < byteCount; ++index) {
          bytes[index] = (byte)(bytes[index] ^ key.charAt(index % keyLength));
        }

        // The bytes are turned into text with the platform default charset.
        return new String(bytes);
      }
      
      public static void getChapterList(Object url, Object callback) {
        if (AliStringHelper.xorConst() <= 0) {
          HttpInfo.getChapterList((String)url, (HttpInfo.Callback)callback);
        }

      }
      
      public static String toStringOf(Object buffer) {
        // This shares reflectKey with setCancelable, and both run on values <= 0, while
        // setStateAnimator needs a strictly negative value.
        return com.km.apm.memory.ViewHelper.reflectKey() <= 0 ? ((StringBuffer)buffer).toString() : null;
      }

      public static void log(Object buffer) {
        // This requires a strictly positive flag mask, so a mask of zero allows setAlpha but
        // suppresses logging.
        if (getFlagMask() > 0) {
          com.torlebex.qmsdk.tools.LogCat.d(((StringBuffer) buffer).toString());
        }
      }
}
