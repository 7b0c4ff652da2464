/*
 * Finishes a book download in the download dialog: it reaches the dialog through the callback's
 * outer instance, dismisses it, shows a toast of the display title plus a suffix decoded from the
 * class's short table, and passes the final file path to the dialog's completion listener when one
 * is set. Each piece of state is read through a static accessor that returns the field only when a
 * helper gate value is in range and returns null otherwise, so the callbackOf, dialogOf, contextOf
 * and listenerOf chain depends on every gate along it.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.social.adapter.ViewActionUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

class DownloadCompleteTask implements Runnable {

    private final BookDownloadCallback callback;
    private final String displayTitle;
    private final String finalPath;

    DownloadCompleteTask(BookDownloadCallback callback, String displayTitle, String finalPath) {
        this.callback = callback;
        this.displayTitle = displayTitle;
        this.finalPath = finalPath;
        // When this gate is non-negative, the constructor parses a helper-produced string with
        // Long.valueOf and prints it; a non-numeric result would throw NumberFormatException and
        // abort construction.
        int flag = PayRuntimeHelper.xorFlag();
        if (flag >= 0) {
            Long value = Long.valueOf(AliStringHelper.unscrambleWhile("uOaQVgGVqbkW6tfQi9"));
            System.out.println(value);
        }
    }

    /**
     * Delegates to callbackOf, so it inherits that gate and yields null unless
     * AliIoHelper.xorConst() is strictly positive.
     */
    static BookDownloadCallback accessCallback(DownloadCompleteTask task) {
        return callbackOf(task);
    }

    /**
     * finalPathOf, displayTitleOf and listenerOf share one rule: they return their value only when
     * ViewActionUtils.getCheckValue() is zero or negative, otherwise null.
     */
    public static String finalPathOf(Object downloadCompleteTask) {
        int flag = ViewActionUtils.getCheckValue();
        if (flag <= 0) {
            // The cast throws ClassCastException for any argument that is not a
            // DownloadCompleteTask.
            return ((DownloadCompleteTask) downloadCompleteTask).finalPath;
        }
        return null;
    }

    public static String displayTitleOf(Object downloadCompleteTask) {
        int flag = ViewActionUtils.getCheckValue();
        if (flag <= 0) {
            return ((DownloadCompleteTask) downloadCompleteTask).displayTitle;
        }
        return null;
    }

    public static BookDownloadCallback callbackOf(Object downloadCompleteTask) {
        // Unlike the three accessors sharing the javadoc rule, this gate requires a strictly
        // positive value.
        int flag = AliIoHelper.xorConst();
        if (flag > 0) {
            return ((DownloadCompleteTask) downloadCompleteTask).callback;
        }
        return null;
    }

    public static short[] shortTableOf() {
        int flag = com.km.util2.ViewUtils.utilGate();
        if (flag >= 0) {
            // Returns the static array itself, so a caller that writes into it changes what later
            // decodes see.
            return DownloadCompleteTask.shortTable;
        }
        return null;
    }

    public static BookDownloadDialog dialogOf(Object callback) {
        int flag = ViewUtils.getFlagMask();
        // The dialog is the callback's outer instance, obtained through
        // BookDownloadCallback.accessOuter.
        if (flag > 0) {
            return BookDownloadCallback.accessOuter((BookDownloadCallback) callback);
        }
        return null;
    }

    public static Context contextOf(Object dialog) {
        int flag = ContextHelper.contextFlag();
        if (flag >= 0) {
            return BookDownloadDialog.accessContext((BookDownloadDialog) dialog);
        }
        return null;
    }

    public static BookDownloadDialog.OnDownloadCompleteListener listenerOf(Object dialog) {
        int flag = ViewActionUtils.getCheckValue();
        if (flag <= 0) {
            return BookDownloadDialog.accessListener((BookDownloadDialog) dialog);
        }
        return null;
    }

    @Override
    public void run() {
        // The dialog is dismissed before the toast is shown. Every call re-walks callbackOf and
        // dialogOf, so the gates are read again each time. The toast text appends characters
        // decoded from shortTable at offset 0, with a count derived from AliStringHelper.level ^
        // 0xffffff0a.
        AliStringHelper.dismiss(dialogOf(callbackOf(this)));
        // 显示标题提示
        ViewCallHelper.showToastSafe(ContextHelper.makeToast(contextOf(dialogOf(callbackOf(this))),
                ViewHelper.toStringOf(SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(),
                        displayTitleOf(this)),
                        AliStringHelper.decodeChars(shortTableOf(), 0, AliStringHelper.level ^ 0xffffff0a, 2344))), 1));
        // The listener is fetched once for the null check, and a second fresh lookup is what
        // receives the path. finalPathOf is null whenever its gate is positive.
        BookDownloadDialog.OnDownloadCompleteListener listener = listenerOf(dialogOf(callbackOf(this)));
        if (listener != null) {
            //完成回调，传入文件路径
            SystemUiHelper.notifyComplete(listenerOf(dialogOf(callbackOf(this))), finalPathOf(this));
        }
        // If the decrypted text is not numeric, Double.parseDouble throws NumberFormatException
        // out of run().
        int flag = CrashGateB.crashFlag();
        if (flag >= 0) {
            double value = Double.parseDouble(HttpHelper.decryptString("xm"));
            System.out.println(value);
        }
    }

    private static final short[] shortTable;

    static {
        // These seven values are the input that decodeChars reads starting at index 0.
        shortTable = new short[]{2312, 18211, -31147, -32565, 21230, 21156, 27448};
    }

}
