/*
 * Handles a click on the dialog's cancel button. It reaches the owning CatEditDialog through
 * static accessors that return null unless an external gate value passes its sign test. If a
 * result listener is set, it receives onCancel, and the dialog is dismissed either way.
 */
package com.welrivan.qcatbox.Settings.UI;

import android.view.View;

import com.km.apm.memory.UiHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.UI.WidgetHelper;

import io.github.zeroaicy.util.crash.ContextHelper;

class CancelClickListener implements View.OnClickListener {

	private final CatEditDialog dialog;

	CancelClickListener(CatEditDialog dialog) {
		this.dialog = dialog;
		if (SophixGate.gateValue() >= 0) {
			System.out.println(Integer.parseInt(UiHelper.decodeHexString("8mNjn")));
		}
	}

	static CatEditDialog getDialog(CancelClickListener catEditDialog$CancelClickListener) {
		return getDialogOf(catEditDialog$CancelClickListener);
	}

	/**
	 * Returns the stored dialog only when ContextHelper.contextFlag() is positive, and null
	 * otherwise.
	 */
	public static CatEditDialog getDialogOf(Object object) {
		if (ContextHelper.contextFlag() > 0) {
			return ((CancelClickListener)object).dialog;
		}
		return null;
	}

	public static CatEditDialog.OnResultListener getListenerOf(Object object) {
		if (AliIoHelper.xorConst() > 0) {
			return CatEditDialog.getListener((CatEditDialog)object);
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// The listener is looked up again through the same accessors before onCancel is delivered,
		// so each gate check runs twice on a click.
		CatEditDialog.OnResultListener listener = getListenerOf(getDialogOf(this));
		if (listener != null) {
			WidgetHelper.callOnCancel(getListenerOf(getDialogOf(this)));
		}
		CryptoHelper.dismissDialog(getDialogOf(this));
	}
}
