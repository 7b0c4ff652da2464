/*
 * Fills three views of a download dialog in one pass on run(). It reaches the dialog again for
 * each view, through the guarded accessors. First it writes a decoded prefix followed by
 * displayTitle into the message view. Next it sets the progress bar to a value computed from
 * AliStringHelper.level when run() executes. Last it writes a second decoded string into the text
 * view. asMessageView and asTextView both use BookDownloadDialog.getTextView, so both text writes
 * go through that same getter.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.apm.memory.UiHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

/*
 * Shows the book title in the dialog's message view, then updates the progress bar and text view.
 */
class BookTitleRunnable implements Runnable {
    /**
     * Nine-entry table shared by two decodes in run(). One starts at index 0 with key 1000, the
     * other at index 6 with key 3047, and each length comes from XORing a static key.
     */
    private static final short[] encodedShorts = new short[]{
        26763, 21696, -30197, 22574, 978, 968, 3025, 3026, 3010};

    private final BookDownloadCallback outer;
    private final String displayTitle;

    static BookDownloadCallback accessOuter(BookTitleRunnable target) {
        return asOuter(target);
    }

    // Each accessor only yields its value when the guard value has the expected sign.
    public static short[] getEncodedShorts() {
        if (AliStringHelper.xorConst() >= 0) {return null;}

        return encodedShorts;
    }

    /**
     * Requires CipherHelper.maskValue() to be zero or negative, while getDisplayTitle needs it
     * strictly negative.
     */
    public static BookDownloadCallback asOuter(Object target) {
        if (CipherHelper.maskValue() > 0) {return null;}

        return ((BookTitleRunnable) target).outer;
    }

    public static BookDownloadDialog asDialog(Object target) {
        if (CrashGateB.crashFlag() <= 0) {return BookDownloadCallback.accessOuter((BookDownloadCallback) target);}

        return null;
    }

    public static String getDisplayTitle(Object target) {
        if (CipherHelper.maskValue() < 0) {return ((BookTitleRunnable) target).displayTitle;}

        return null;
    }

    public static ProgressBar asProgressBar(Object target) {
        if (CastUtils.crashKey() >= 0) {return BookDownloadDialog.getProgressBar((BookDownloadDialog) target);}

        return null;
    }

    public static TextView asTextView(Object target) {
        if (ShareMiscUtils.getColorKey() < 0) {return BookDownloadDialog.getTextView((BookDownloadDialog) target);}

        return null;
    }

    /**
     * This uses the same getter as asTextView but a different guard, UiHelper.sophixKey() <= 0
     * against ShareMiscUtils.getColorKey() < 0, so either lookup can return null independently.
     */
    public static TextView asMessageView(Object target) {
        if (UiHelper.sophixKey() <= 0) {return BookDownloadDialog.getTextView((BookDownloadDialog) target);}

        return null;
    }

    BookTitleRunnable(BookDownloadCallback outer, String displayTitle) {
        this.outer = outer;
        this.displayTitle = displayTitle;
        if (SophixGate.gateValue() >= 0) {
            // Long.decode accepts decimal, 0x or # hex, or leading-zero octal text, and throws
            // NumberFormatException otherwise.
            Long value = Long.decode(SafeViewCalls.decodeHexString("PSiDQTYUL6Xjlgsj50K"));
            System.out.println(value);
        }
    }

    @Override
    public void run() {
        BookDownloadCallback outerCallback = asOuter(this);
        BookDownloadDialog dialog = asDialog(outerCallback);
        TextView view = asMessageView(dialog);
        StringBuffer buffer = new StringBuffer();
        short[] shorts = getEncodedShorts();
        int key = ViewHelper.sCode;
        // The prefix length is ViewHelper.sCode XOR 0xfffffcae, so it depends on that static
        // field's value when run() executes.
        int length = key ^ 0xfffffcae;
        String str = HttpHelper.decodeShorts(shorts, 0, length, 1000);
        StringBuffer appended = SafeCallHelper.appendString(buffer, str);
        str = getDisplayTitle(this);
        buffer = SafeCallHelper.appendString(appended, str);
        str = ViewHelper.toStringOf(buffer);
        ViewHelper.setText(view, str);

        // The callback and dialog are fetched again instead of reused, so every guard is
        // re-evaluated for each view.
        outerCallback = asOuter(this);
        dialog = asDialog(outerCallback);
        ProgressBar bar = asProgressBar(dialog);
        key = AliStringHelper.level;
        // The bar value is AliStringHelper.level XOR 0xffffff4c, computed at run time rather than
        // stored in this object.
        length = key ^ 0xffffff4c;
        SystemUiHelper.setProgress(bar, length);

        outerCallback = asOuter(this);
        dialog = asDialog(outerCallback);
        view = asTextView(dialog);
        shorts = getEncodedShorts();
        key = ContextHelper.contextKey;
        // The second decode reads from index 6 of the shared table, with its length taken from
        // ContextHelper.contextKey XOR 0xffffff8c.
        length = key ^ 0xffffff8c;
        str = CryptoUtils.xorToString(shorts, 6, length, 3047);
        ViewHelper.setText(view, str);
    }

}
