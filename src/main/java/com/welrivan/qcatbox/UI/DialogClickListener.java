/*
 * Dismisses a BookDownloadDialog on click: onClick fetches the owner through getDialog and hands
 * it to AliStringHelper.dismiss.
 */
package com.welrivan.qcatbox.UI;

import android.view.View;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.pay.ali.AliStringHelper;

class DialogClickListener implements View.OnClickListener {
    private final BookDownloadDialog outer;
    
    /**
     * Stores the owner read later by getDialog; when AliIoHelper.xorConst() is at most zero it
     * also parses decoded text with Double.valueOf and prints it.
     */
    DialogClickListener(BookDownloadDialog owner) {
        this.outer = owner;
        if (AliIoHelper.xorConst() <= 0) {
            Double value = Double.valueOf(ViewCallHelper.unscramble("6Cra0uZH31Y1FgQ9Vt6M34VOT1LaR"));
            System.out.println(value);
        }
    }

    static BookDownloadDialog accessOuter(DialogClickListener listener) {
        return getDialog(listener);
    }
    
    @Override
    public void onClick(View view) {
        // If the flag check in getDialog fails, dismiss receives null instead of the dialog.
        AliStringHelper.dismiss(getDialog(this));
    }
    
    /**
     * A non-negative ViewCallHelper.computeFlag() returns the stored dialog. The argument must be a
     * DialogClickListener.
     */
    public static BookDownloadDialog getDialog(Object dialogObj) {
        if (ViewCallHelper.computeFlag() >= 0) {
            return ((DialogClickListener) dialogObj).outer;
        }
        return null;
    }
}
