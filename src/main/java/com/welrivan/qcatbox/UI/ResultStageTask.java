/*
 * Pushes an intermediate stage to the download dialog. run() resolves the dialog from outer
 * through the two accessOuter calls and sets the ProgressBar to a value derived from
 * ViewActionUtils.flag. It then resolves the dialog again and writes a status string decoded from
 * encodedShorts. accessOuter lets other classes read the owner through the same gated getter.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.apm.memory.UiHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.welrivan.qcatbox.ProtectedBridge;

/**
 * Runnable that updates the download dialog's progress bar and status text. It reaches the dialog
 * through the enclosing BookDownloadDialogInner and then its callback.
 */
class ResultStageTask
implements Runnable {

    /**
     * Three entries, decoded from offset 0 with key 1218. The length passed to the decoder is
     * computed in run(), not taken from this array.
     */
    private static final short[] encodedShorts = {
        1269,
        1271,
        1255
    };

    private final BookDownloadDialogInner outer;

    ResultStageTask(BookDownloadDialogInner outer) {
        this.outer = outer;
        // guarded diagnostic print
        if (WidgetHelper.mask() >= 0) {
            Long var2 = Long.valueOf(UiHelper.decodeHexString("46vV0eYyNJobvyq"));
            System.out.println(var2);
        }
    }

    /**
     * Goes through getOuter, so it returns null under the same CastUtils.crashKey() condition.
     */
    static BookDownloadDialogInner accessOuter(ResultStageTask task) {
        return getOuter(task);
    }

    @Override
    public void run() {
        BookDownloadDialogInner outer = getOuter(this);
        BookDownloadCallback callback = getCallback(outer);
        BookDownloadDialog dialog = getDialog(callback);
        final ProgressBar pb = getProgressBar(dialog);
        // The progress value is a shared field XORed with a fixed mask, so changing that field
        // changes the shown progress.
        final int progress = ViewActionUtils.flag ^ 0xfffffe12;
        SystemUiHelper.setProgress(pb, progress);
        // The chain is resolved a second time instead of reusing dialog from above, so every
        // getter's flag check runs again before the text step.
        outer = getOuter(this);
        callback = getCallback(outer);
        dialog = getDialog(callback);
        final TextView statusView = getStatusView(dialog);
        final short[] red = getEncodedShorts();
        // The decode length comes from ProtectedBridge.bridgeKey ^ 0xfffffea4 rather than from
        // encodedShorts.length.
        final int index = ProtectedBridge.bridgeKey ^ 0xfffffea4;
        // The status text is decoded from encodedShorts with key 1218, so editing that array
        // changes the displayed message.
        String text = CryptoHelper.decodeChars(red, 0, index, 1218);
        ViewHelper.setText(statusView, text);
    }

    /**
     * Returns null instead of the array when the seed check fails.
     */
    public static short[] getEncodedShorts() {
        if (SystemUiHelper.mask() > 0) {
            return encodedShorts;
        }
        return null;
    }

    /**
     * This and the accessors below return null when their seed check fails. run() passes each
     * result on without a null check.
     */
    public static BookDownloadDialogInner getOuter(Object self) {
        if (CastUtils.crashKey() >= 0) {
            return ((ResultStageTask) self).outer;
        }
        return null;
    }

    public static BookDownloadCallback getCallback(Object self) {
        if (SophixGate.gateValue() <= 0) {
            return BookDownloadDialogInner.accessOuter((BookDownloadDialogInner) self);
        }
        return null;
    }

    /**
     * getDialog and getProgressBar need strictly negative values, while getOuter and getStatusView
     * accept zero, so one flag state can yield the owner but no dialog.
     */
    public static BookDownloadDialog getDialog(Object self) {
        if (AliStringHelper.xorConst() < 0) {
            return BookDownloadCallback.accessOuter((BookDownloadCallback) self);
        }
        return null;
    }

    public static ProgressBar getProgressBar(Object self) {
        if (UiHelper.sophixKey() < 0) {
            return BookDownloadDialog.getProgressBar((BookDownloadDialog) self);
        }
        return null;
    }

    public static TextView getStatusView(Object self) {
        if (ViewUtils.getFlagMask() >= 0) {
            return BookDownloadDialog.getStatusView((BookDownloadDialog) self);
        }
        return null;
    }

}
