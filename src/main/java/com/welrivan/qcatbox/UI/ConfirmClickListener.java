/*
 * Handles a confirm click on a BookDownloadDialog: onClick looks up the owning dialog through
 * getDialog and passes it to triggerDownload, which calls BookDownloadDialog.handleDownload only
 * when CrashGateB.crashFlag() is at most zero.
 */
package com.welrivan.qcatbox.UI;

import android.view.View;

import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliIoHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.reflect.ReflectHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

class ConfirmClickListener implements View.OnClickListener {
    private final BookDownloadDialog outer;
    
    /**
     * Keeps the owner for getDialog; the gated branch parses decoded text with Float.valueOf,
     * which throws NumberFormatException on non-numeric text and would then abort construction.
     */
    ConfirmClickListener(BookDownloadDialog owner) {
        this.outer = owner;
        if (CipherHelper.maskValue() >= 0) {
            Float value = Float.valueOf(AliIoHelper.unscrambleLoop("elvTVLOCUJsRgqXWbVG9HSt6ShAVP"));
            System.out.println(value);
        }
    }

    /**
     * Goes through getDialog, so it also yields null whenever that method's flag check fails.
     */
    static BookDownloadDialog accessOuter(ConfirmClickListener listener) {
        return getDialog(listener);
    }
    
    @Override
    public void onClick(View view) {
        triggerDownload(getDialog(this));
        if (ReflectHelper.reflectFlag() <= 0) {
            Double value = Double.valueOf(PayRuntimeHelper.unscramble("UcDwU"));
            System.out.println(value);
        }
    }
    
    /**
     * Returns the stored dialog when ViewUtils.getFlagMask() is non-negative, else null. The cast needs a
     * ConfirmClickListener.
     */
    public static BookDownloadDialog getDialog(Object listenerObj) {
        if (ViewUtils.getFlagMask() >= 0) {
            return ((ConfirmClickListener) listenerObj).outer;
        }
        return null;
    }
    
    /**
     * A null dialog from getDialog passes the cast unchanged and reaches handleDownload as null.
     */
    public static void triggerDownload(Object dialogObj) {
        if (CrashGateB.crashFlag() <= 0) {
            BookDownloadDialog.handleDownload((BookDownloadDialog) dialogObj);
        }
    }
}
