/*
 * Runnable that refreshes a book download dialog, writing a title line, a progress value and a
 * status text into its views. run() goes from the stored owner task to that task's dialog before
 * each of its three updates. It reaches every object through static accessors, and each accessor
 * returns null unless its helper check passes, so run() needs every check to pass. Text comes from
 * slices of the shared encodedChars table, and each length or progress value is a helper field
 * XORed with a fixed constant.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.reflect.ReflectHelper;

class DownloadProgressTask implements Runnable {
    /**
     * Both decodes in run() read this one table: the title prefix from index 0 and the status text
     * from index 6.
     */
    private static final short[] encodedChars = {28424, 21315, -29304, 24493, 1105, 1099, 487, 484, 500};
    private final DownloadDialogTask owner;
    private final String displayTitle;

    DownloadProgressTask(DownloadDialogTask owner, String displayTitle) {
        this.owner = owner;
        this.displayTitle = displayTitle;
        // Prints a decoded number only when the helper's guard value allows it.
        if (CryptoUtils.computeCode() >= 0) {
            Double d = Double.valueOf(CipherHelper.decodeWithKey("z9LjygkTftg87tYHR"));
            System.out.println(d);
        }
    }

    /**
     * Delegates to getOwner, so callers outside the class pass the same guard.
     */
    static DownloadDialogTask accessOuter(DownloadProgressTask task) {
        return getOwner(task);
    }

    // Each accessor returns its value only when the helper's guard value allows it, else null.
    public static String getDisplayTitle(Object o) {
        if (CastUtils.crashKey() > 0) {
            return ((DownloadProgressTask) o).displayTitle;
        }
        return null;
    }

    /**
     * The argument is cast to BookDownloadDialog, so passing any other non-null type throws
     * ClassCastException.
     */
    public static TextView getStatusView(Object o) {
        if (CryptoHelper.getMask() <= 0) {
            return BookDownloadDialog.getStatusView((BookDownloadDialog) o);
        }
        return null;
    }

    public static DownloadDialogTask getOwner(Object o) {
        if (com.km.apm.memory.ViewHelper.reflectKey() < 0) {
            return ((DownloadProgressTask) o).owner;
        }
        return null;
    }

    public static ProgressBar getProgressBar(Object o) {
        if (WidgetHelper.mask() < 0) {
            return BookDownloadDialog.getProgressBar((BookDownloadDialog) o);
        }
        return null;
    }

    public static TextView getTitleView(Object o) {
        if (ReflectHelper.reflectFlag() >= 0) {
            return BookDownloadDialog.getTitleView((BookDownloadDialog) o);
        }
        return null;
    }

    public static short[] getEncodedChars() {
        if (ViewActionUtils.getCheckValue() <= 0) {
            return encodedChars;
        }
        return null;
    }

    /**
     * Takes the owner task and asks it for its enclosing dialog, giving run() the dialog whose
     * views it updates.
     */
    public static BookDownloadDialog getDialog(Object o) {
        if (ViewUtils.getFlagMask() >= 0) {
            return DownloadDialogTask.accessOuter((DownloadDialogTask) o);
        }
        return null;
    }

    @Override
    public void run() {
        DownloadDialogTask outer = getOwner(this);
        BookDownloadDialog dialog = getDialog(outer);
        TextView view = getTitleView(dialog);
        // The title is built in one buffer: the decoded prefix first, then displayTitle, then
        // converted to a String for setText.
        StringBuffer buffer = new StringBuffer();
        short[] chars = getEncodedChars();
        int seed = SafeCallHelper.magicValue;
        // The decode length is read at run time, so a helper field value of 0x240 would give 0x240
        // ^ 0x243 = 3 characters.
        int length = seed ^ 0x243;
        String text = HttpHelper.decodeShorts(chars, 0, length, 1131);
        StringBuffer prefixed = SafeCallHelper.appendString(buffer, text);
        // The constructor argument is appended after the prefix, so only the tail of the title
        // changes between instances.
        text = getDisplayTitle(this);
        buffer = SafeCallHelper.appendString(prefixed, text);
        text = ViewHelper.toStringOf(buffer);
        ViewHelper.setText(view, text);

        outer = getOwner(this);
        dialog = getDialog(outer);
        ProgressBar bar = getProgressBar(dialog);
        seed = HttpHelper.defaultValue;
        // The progress value depends only on HttpHelper.defaultValue at run time; nothing in this
        // task sets it.
        length = seed ^ 0x126;
        SystemUiHelper.setProgress(bar, length);

        outer = getOwner(this);
        dialog = getDialog(outer);
        view = getStatusView(dialog);
        chars = getEncodedChars();
        seed = ShareMiscUtils.flag;
        length = seed ^ 0x176;
        // The status text uses offset 6 and key 465, unlike the title's offset 0 and key 1131, so
        // it reads a different part of the table.
        text = ViewCallHelper.decodeChars(chars, 6, length, 465);
        ViewHelper.setText(view, text);
    }
}
