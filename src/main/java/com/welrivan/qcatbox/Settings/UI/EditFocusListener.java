/*
 * Restyles the edit field's outline when its focus changes. Each change builds a fresh rounded,
 * transparent GradientDrawable, gives it either a focused stroke or the resting 1dp stroke, and
 * sets it on the wrapper FrameLayout passed in at construction. All sizes go through dpOf and then
 * CatEditDialog.dp, so they depend on both sets of gates.
 */
package com.welrivan.qcatbox.Settings.UI;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.UI.SystemUiHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.reflect.ReflectHelper;

class EditFocusListener implements View.OnFocusChangeListener
{
	private final CatEditDialog dialog;
	private final FrameLayout wrapper;

	EditFocusListener(CatEditDialog dialog, FrameLayout wrapper)
	{
		this.dialog = dialog;
		this.wrapper = wrapper;
		if (CastUtils.crashKey() <= 0) {
			System.out.println(Float.parseFloat(SafeCallHelper.decodeString("dbcV4QEuRlfk2")));
		}
	}

	static CatEditDialog getDialog(EditFocusListener catEditDialog$EditFocusListener) {
		return getDialogOf(catEditDialog$EditFocusListener);
	}

	/**
	 * Returns 0 when its own gate fails, before CatEditDialog.dp applies its separate gate.
	 */
	public static int dpOf(Object object, float dp) {
		if (SystemUiHelper.mask() >= 0) {
			return CatEditDialog.dp((CatEditDialog)object, dp);
		}
		return 0;
	}

	public static CatEditDialog getDialogOf(Object object) {
		if (ReflectHelper.reflectFlag() > 0) {
			return ((EditFocusListener)object).dialog;
		}
		return null;
	}

	public static FrameLayout getWrapper(Object object) {
		if (AliIoHelper.xorConst() >= 0) {
			return ((EditFocusListener)object).wrapper;
		}
		return null;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A new drawable is made per event rather than changing the old one, so the unfocused
		// branch fully replaces the focused look.
		GradientDrawable bg = new GradientDrawable();
		HttpHelper.setShape(bg, 0);
		SophixGate.setCornerRadiusGated(bg, dpOf(getDialogOf(this), com.km.util2.ViewUtils.utilKey ^ 0x37a));
		UiHelper.setDrawableColor(bg, 0);
		// The focused stroke takes its width and color from XOR expressions that are evaluated at
		// run time.
		if (hasFocus) {
			SophixGate.setStrokeGated(bg, dpOf(getDialogOf(this), ViewUtils.viewKey ^ 0xfffffc4e), 0xff6753e9 ^ SophixGate.gateKey);
		} else {
			// Uses the same 1dp width and color expression as the initial stroke in
			// buildTextField, so losing focus restores the resting border color.
			SophixGate.setStrokeGated(bg, dpOf(getDialogOf(this), 1), 0x868b73 ^ AliStringHelper.level);
		}
		AliIoHelper.setBackground(EditFocusListener.getWrapper(this), bg);
		if (SystemUiHelper.mask() <= 0) {
			System.out.println(Long.decode(ViewCallHelper.unscramble("sAAcprHGB1w3Gt")));
		}
	}
}
