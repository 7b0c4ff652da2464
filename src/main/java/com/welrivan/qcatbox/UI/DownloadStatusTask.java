/*
 * Runnable that updates a book download dialog's progress bar and then its status text. run() gets
 * its owner task, then that task's dialog, before each update. Every step goes through a static
 * accessor that returns null unless its helper check passes. The progress value and the decode
 * length are helper fields XORed with constants at run time.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.PayRuntimeHelper;
import com.km.social.adapter.ViewActionUtils;

import io.github.zeroaicy.util.crash.ContextHelper;

class DownloadStatusTask implements Runnable {
    /**
     * Only source for the status text, which is decoded from index 0.
     */
    private static final short[] encodedChars = {2834, 2832, 2816};
    private final DownloadDialogTask owner;

    DownloadStatusTask(DownloadDialogTask owner) {
        this.owner = owner;
        // Prints a decoded number only when the helper's guard value allows it.
        if (ViewCallHelper.computeFlag() <= 0) {
            float parseFloat = Float.parseFloat(ViewCallHelper.unscramble("Mox7CXYCgo1"));
            System.out.println(parseFloat);
        }
    }

    /**
     * Delegates to getOwner, so callers outside the class pass the same guard.
     */
    static DownloadDialogTask accessOuter(DownloadStatusTask task) {
        return getOwner(task);
    }

    // Each accessor returns its value only when the helper's guard value allows it, else null.
    public static short[] getEncodedChars() {
        if (CryptoUtils.computeCode() < 0) {
            return encodedChars;
        }
        return null;
    }

    public static ProgressBar getProgressBar(Object o) {
        if (com.km.apm.memory.ViewHelper.reflectKey() < 0) {
            return BookDownloadDialog.getProgressBar((BookDownloadDialog) o);
        }
        return null;
    }

    public static DownloadDialogTask getOwner(Object o) {
        if (WidgetHelper.mask() <= 0) {
            return ((DownloadStatusTask) o).owner;
        }
        return null;
    }

    public static TextView getStatusView(Object o) {
        if (ViewActionUtils.getCheckValue() < 0) {
            return BookDownloadDialog.getStatusView((BookDownloadDialog) o);
        }
        return null;
    }

    public static BookDownloadDialog getDialog(Object o) {
        if (ViewActionUtils.getCheckValue() < 0) {
            return DownloadDialogTask.accessOuter((DownloadDialogTask) o);
        }
        return null;
    }

    @Override
    public void run() {
        DownloadDialogTask outer = getOwner(this);
        BookDownloadDialog dialog = getDialog(outer);
        ProgressBar bar = getProgressBar(dialog);
        int seed = ContextHelper.contextKey;
        // XOR with 0xffffffc4 flips the sign bit, so a negative field gives a non-negative value;
        // for example -59 (0xffffffc5) gives 1.
        int value = seed ^ 0xffffffc4;
        SystemUiHelper.setProgress(bar, value);

        // The owner and dialog are looked up again, so this update also depends on those guards.
        outer = getOwner(this);
        dialog = getDialog(outer);
        TextView view = getStatusView(dialog);
        short[] chars = getEncodedChars();
        seed = ViewActionUtils.flag;
        // The decode length comes from ViewActionUtils.flag, so the status text depends on that
        // field's value when run() executes.
        value = seed ^ 0xfffffe5a;
        // Decoding starts at index 0 with key 2853, and the result goes straight to the status
        // view.
        String text = PayRuntimeHelper.decodeShorts(chars, 0, value, 2853);
        ViewHelper.setText(view, text);
    }
}
