/*
 * Posts one download percentage to a dialog. run() reaches the dialog through the held callback,
 * sets the progress bar to the stored percent, and writes the percent followed by a decoded suffix
 * into the text view. Each step goes through a static accessor that returns either the stored
 * value or null or 0, depending on the sign of a helper's guard value. Any lookup in the chain
 * asOuter, asDialog, then asProgressBar or asTextView can therefore come back empty. Both fields
 * are final, so an instance never changes after construction.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;

import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;
import com.km.util2.ViewUtils;

/*
 * Shows the current download percentage in the dialog's progress bar and text view.
 */
class BookProgressRunnable implements Runnable {
    /**
     * This one-entry table is decoded by AliIoHelper.decodeChars with offset 0, length 1 and key
     * 2336, and the result becomes the text after the number.
     */
    private static final short[] encodedShorts = new short[]{
        2309};

    private final BookDownloadCallback outer;
    private final int percent;

    static BookDownloadCallback accessOuter(BookProgressRunnable target) {
        return asOuter(target);
    }

    // Each accessor only yields its value when the guard value has the expected sign.
    public static BookDownloadCallback asOuter(Object target) {
        // The callback comes back only when WidgetHelper.mask() is negative; otherwise null
        // reaches every dialog lookup in run().
        if (WidgetHelper.mask() >= 0) {return null;}

        return ((BookProgressRunnable) target).outer;
    }

    /**
     * When the guard is negative this returns 0 instead of the stored percent, so both the bar and
     * the text would show 0.
     */
    public static int asPercent(Object target) {
        if (SafeViewCalls.computeMask() < 0) {return 0;}

        return ((BookProgressRunnable) target).percent;
    }

    public static short[] getEncodedShorts() {
        if (CryptoHelper.getMask() > 0) {return null;}

        return encodedShorts;
    }

    public static BookDownloadDialog asDialog(Object target) {
        if (CastUtils.crashKey() >= 0) {return BookDownloadCallback.accessOuter((BookDownloadCallback) target);}

        return null;
    }

    public static ProgressBar asProgressBar(Object target) {
        if (ReflectHelper.reflectFlag() >= 0) {return BookDownloadDialog.getProgressBar((BookDownloadDialog) target);}

        return null;
    }

    public static TextView asTextView(Object target) {
        if (CrashGateB.crashFlag() <= 0) {return BookDownloadDialog.getTextView((BookDownloadDialog) target);}

        return null;
    }

    /**
     * The percent is stored exactly as passed; nothing here checks its range.
     */
    BookProgressRunnable(BookDownloadCallback outer, int percent) {
        this.outer = outer;
        this.percent = percent;
        if (CrashGateB.crashFlag() >= 0) {
            // Float.valueOf throws NumberFormatException if the decoded text is not a number,
            // which would abort construction.
            Float value = Float.valueOf(AliStringHelper.unscrambleWhile("uJTR1af3HbafNa2JF"));
            System.out.println(value);
        }
    }

    @Override
    public void run() {
        SystemUiHelper.setProgress(asProgressBar(asDialog(asOuter(this))), asPercent(this));
        // The label is built in a fresh StringBuffer: the percent is appended as a long, the
        // decoded suffix follows, and the buffer is then turned into a String.
        ViewHelper.setText(asTextView(asDialog(asOuter(this))), ViewHelper.toStringOf(SafeCallHelper.appendString(ViewUtils.appendLong(new StringBuffer(), asPercent(this)), AliIoHelper.decodeChars(getEncodedShorts(), 0, 1, 2336))));
        if (SafeViewCalls.computeMask() <= 0) {
            String decoded = SafeViewCalls.decodeHexString("hSDRWs7Cgo5HpV");
            System.out.println(decoded);
        }
    }

}
