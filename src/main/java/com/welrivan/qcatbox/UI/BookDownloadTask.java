/*
 * Sets text labels and a progress value on a download dialog that is reached through a chain of
 * wrapper objects. A BookDownloadTask keeps an inner object and a title. run() goes from that
 * inner object to its callback, then from the callback to the dialog, then from the dialog to its
 * title view, text view and progress bar, all through the static accessors. Each accessor returns
 * null unless an external check passes, so later steps can receive null references. run() picks
 * each step by hashing a state string, and each step names the next one.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.apm.memory.UiHelper;
import com.km.apm.memory.ViewHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.util2.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;
import io.github.zeroaicy.util.crash.ContextHelper;

class BookDownloadTask implements Runnable {
    /**
     * Table read by getEncodedChars. run() decodes two slices of it, starting at index 0 and index
     * 6, passing a seed-derived value and a fixed constant.
     */
    private static final short[] encodedChars = new short[] {25517,
        24550, -32467, 21256, 2292, 2286, 2111, 2108, 2092, };

    // Each accessor only yields its value when the guard check passes, otherwise null.
    public static ProgressBar getProgressBar(Object dialog) {
        // The argument is cast to BookDownloadDialog, so a different type throws
        // ClassCastException, while null passes the cast and is handed on unchanged.
        return (UiHelper.sophixKey() <= 0)  ? BookDownloadDialog.getProgressBar((BookDownloadDialog) dialog)
                          : null;
    }

    public static short[] getEncodedChars() {
        // The shared array itself is returned, not a copy, so a caller that writes into it changes
        // what later decodes read.
        return (CryptoHelper.getMask() < 0)  ? encodedChars
                          : null;
    }

    public static TextView getView(Object dialog) {
        return (ViewUtils.utilGate() >= 0)  ? BookDownloadDialog.getTextView((BookDownloadDialog) dialog)
                          : null;
    }

    public static BookDownloadDialog getDialog(Object callback) {
        // Needs computeMask() strictly above zero, while getDisplayTitle accepts zero. With a mask
        // of 0 the title is therefore available but the dialog is not.
        return (SafeViewCalls.computeMask() > 0)  ? BookDownloadCallback.accessOuter((BookDownloadCallback) callback)
                          : null;
    }

    public static TextView getTitleView(Object dialog) {
        return (CrashGateB.crashFlag() < 0)  ? BookDownloadDialog.getTitleView((BookDownloadDialog) dialog)
                          : null;
    }

    public static BookDownloadCallback getCallback(Object inner) {
        return (ReflectHelper.reflectFlag() > 0)  ? BookDownloadDialogInner.accessOuter((BookDownloadDialogInner) inner)
                          : null;
    }

    public static String getDisplayTitle(Object task) {
        return (SafeViewCalls.computeMask() >= 0)  ? ((BookDownloadTask) task).displayTitle
                          : null;
    }

    public static BookDownloadDialogInner getInner(Object task) {
        // The stored inner object is returned only when the check value is negative.
        return (ViewActionUtils.getCheckValue() < 0)  ? ((BookDownloadTask) task).outer
                          : null;
    }

    static BookDownloadDialogInner getOuter(BookDownloadTask task) {
        // Adds no check of its own and goes through the same guard as getInner.
        return getInner(task);
    }

    /**
     * Starting point of the chain that run() follows to reach the dialog.
     */
    private final BookDownloadDialogInner outer;

    /**
     * Title text used as the first piece of the label that run() builds.
     */
    private final String displayTitle;

    BookDownloadTask(BookDownloadDialogInner outer,
                           String baseTitle) {

        this.outer = outer;

        // baseTitle is stored as given, and nothing here formats it.
        this.displayTitle = baseTitle;
        // The printed message depends only on this mask check and does not touch the stored
        // fields.
        if (SystemUiHelper.mask() <= 0) {
            System.out.println(SystemUiHelper.xorDecode2("ymTsPWhDrHo"));
        }

    }

    // Fills the dialog's labels and progress; the steps are chained through state keys.
    @Override
    public void run() {
        // Each local starts as null or zero and is filled only by the step that assigns it, so a
        // step that runs before its producer works on null or zero.
        TextView titleView = null;

        BookDownloadDialogInner outer = null;

        StringBuffer sbResult = null;

        short[] base = null;

        BookDownloadCallback callback = null;

        StringBuffer sb = null;

        BookDownloadDialog dialog = null;

        ProgressBar progressBar = null;

        int value = 0;

        // Holds one of three seeds, which is XORed with a fixed mask to give value. value is then
        // used either as a decode argument or as the progress amount.
        int key = 0;

        // Starting state, whose hash selects the first case.
        String flow = "\u06e3\u06e4\u06e4";

        String display = null;
        // Loops until hashOf yields a number that no case lists. Each case performs one step and
        // stores the next state in flow.
        for ( ;; )
        switch(ReflectHelper.hashOf(flow)) {
          case 56289:
            com.km.encryption.generator.ViewHelper.setText(titleView, display);
            flow = "\u06df\u06e4\u06e3";
            break;
          case 56571:
            callback = getCallback(outer);
            flow = "\u06e2\u06e0\u06e0";
            break;
          case 1746749:
            // sb and sbResult alternate: each append takes the other buffer and keeps what
            // appendString returns, so the text accumulates across steps.
            sb = SafeCallHelper.appendString(sbResult, display);
            flow = "\u06e1\u06e8\u06e8";
            break;
          case 1746873:
            display = CipherHelper.decodeShorts(base, 0, value, 2254);
            flow = "\u06e3\u06e7\u06e5";
            break;
          case 1747653:
            display = com.km.encryption.generator.ViewHelper.decodeChars(base, 6, value, 2057);
            flow = "\u06df\u06e0";
            break;
          case 1748613:
            value = key ^ 0xfffffe2c;
            flow = "\u06df\u06e5\u06df";
            break;
          case 1748770:
            com.km.encryption.generator.ViewHelper.setText(titleView, display);
            flow = "\u06e3\u06df\u06e8";
            break;
          case 1748835:
            dialog = getDialog(callback);
            flow = "\u06e8\u06e2\u06e0";
            break;
          case 1748897:
            // Turns the built buffer into the string that a later setText step shows.
            display = com.km.encryption.generator.ViewHelper.toStringOf(sb);
            flow = "\u06e1\u06e4\u06e5";
            break;
          case 1749602:
            dialog = getDialog(callback);
            flow = "\u06e6\u06e0\u06e5";
            break;
          case 1749696:
            base = getEncodedChars();
            flow = "\u06e6\u06e6\u06e8";
            break;
          case 1749703:
            callback = getCallback(outer);
            flow = "\u06e5\u06e5\u06e1";
            break;
          case 1750540:
            outer = getInner(this);
            flow = "\u06e2\u06e3\u06e8";
            break;
          case 1750569:
            value = key ^ 0x3cb;
            flow = "\u06e8\u06e1\u06e1";
            break;
          case 1750691:
            outer = getInner(this);
            flow = "\u06e8\u06e3";
            break;
          case 1750785:
            sbResult = SafeCallHelper.appendString(sb, display);
            flow = "\u06e7\u06df\u06e8";
            break;
          case 1751594:
            callback = getCallback(outer);
            flow = "\u06e1\u06e6\u06e8";
            break;
          case 1752641:
            dialog = getDialog(callback);
            flow = "\u06e6\u06e1\u06e0";
            break;
          case 1752705:
            outer = getInner(this);
            flow = "\u06e4\u06e2\u06e8";
            break;
          case 1753451:
            titleView = getView(dialog);
            flow = "\u06e6\u06e2\u06e2";
            break;
          case 1753477:
            progressBar = getProgressBar(dialog);
            flow = "\u06e8\u06e7\u06e5";
            break;
          case 1753510:
            // A new empty buffer starts the combined label text.
            sb = new StringBuffer();
            flow = "\u06e2\u06e3\u06e1";
            break;
          case 1753639:
            base = getEncodedChars();
            flow = "\u06e7\u06e1\u06e8";
            break;
          case 1753640:
            // The seed is read each time this step runs, so the value that follows reflects the
            // seed at that moment.
            key = ViewHelper.seed;
            flow = "\u06e1\u06df\u06e3";
            break;
          case 1754384:
            display = getDisplayTitle(this);
            flow = "\u06df\u06e1\u06df";
            break;
          case 1754446:
            key = CipherHelper.seed;
            flow = "\u06e7\u06e4\u06df";
            break;
          case 1754530:
            value = key ^ 0x3bd;
            flow = "\u06e0\u06df\u06e4";
            break;
          case 1755400:
            // Applies value to the progress bar found earlier. If getProgressBar returned null,
            // progressBar is null here.
            SystemUiHelper.setProgress(progressBar, value);
            flow = "\u06e5\u06e7\u06e3";
            break;
          case 1755430:
            titleView = getTitleView(dialog);
            flow = "\u06e6\u06e6\u06e7";
            break;
          case 1755590:
            key = ReflectHelper.keyMask;
            flow = "\u06e3\u06e0\u06e6";
            break;
          // Any hash not listed ends the task at once, and no step is retried.
          default:
            return;
        }

    }

}
