/*
 * Handles a click on the confirm button. It reaches the dialog and its result listener through
 * gated static accessors. If a listener is present, it reads the edit field's text, converts it to
 * a string and passes it to onConfirm, and the dialog is dismissed in either case.
 */
package com.welrivan.qcatbox.Settings.UI;

import android.view.View;
import android.widget.EditText;

import com.km.apm.memory.UiHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;

class ConfirmClickListener implements View.OnClickListener {
	private final CatEditDialog dialog;
	ConfirmClickListener(CatEditDialog dialog)
	{
		this.dialog = dialog;
		if (WidgetHelper.mask() >= 0) {
			System.out.println(Long.valueOf(UiHelper.decodeHexString("c8WH2YiAun")));
		}
	}

	static CatEditDialog getDialog(ConfirmClickListener catEditDialog$ConfirmClickListener) {
		return ConfirmClickListener.getDialogOf(catEditDialog$ConfirmClickListener);
	}

	/**
	 * Returns null unless WidgetHelper.mask() is negative, the same test the dialog's static dp
	 * uses.
	 */
	public static EditText getEditTextOf(Object object) {
		if (WidgetHelper.mask() < 0) {
			return CatEditDialog.getEditText((CatEditDialog)object);
		}
		return null;
	}

	public static CatEditDialog getDialogOf(Object object) {
		if (UiHelper.sophixKey() < 0) {
			return ((ConfirmClickListener)object).dialog;
		}
		return null;
	}

	public static CatEditDialog.OnResultListener getListenerOf(Object object) {
		if (SafeViewCalls.computeMask() > 0) {
			return CatEditDialog.getListener((CatEditDialog)object);
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		CatEditDialog.OnResultListener listener = getListenerOf(getDialogOf(this));
		if (listener != null) {
			// The text is read only when a listener exists, so without one nothing is read or
			// converted.
			String string = CryptoUtils.toStringOrNull(ViewUtils.getText(getEditTextOf(getDialogOf(this))));
			AliIoHelper.callOnConfirm(getListenerOf(getDialogOf(this)), string);
		}
		// Dismissal runs whether or not a listener received the text.
		CryptoHelper.dismissDialog(getDialogOf(this));
	}
}
