/*
 * Builds an image button whose image, fit-center scaling and GradientDrawable background are set
 * up during construction. The constructor hands itself to callInit, which runs init only when
 * UiHelper.sophixKey() is not positive. init sets the image and scale type first, then builds the
 * background drawable and applies the padding and drawable size before attaching it.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;

import com.km.apm.memory.UiHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

public class CatSettingsButton extends ImageButton {

	public CatSettingsButton(Context context) {
		super(context);
		// Styling runs inside the constructor, so when the gate allows it the button is configured
		// before any caller holds it.
		callInit(this, context);
		if (com.km.apm.memory.ViewHelper.reflectKey() >= 0) {
			String encoded = SafeCallHelper.decodeString("XnAjJM8m1JWr");
			System.out.println(encoded);
		}
		return;
	}

	private void init(Context context) {
		SophixGate.setImageResGated(this, 0x80fefca9 ^ ViewHelper.sCode);
		AliStringHelper.setScaleType(this, ViewActionUtils.getFitCenterScaleType());
		GradientDrawable bg = new GradientDrawable();
		HttpHelper.setShape(bg, 1);
		UiHelper.setDrawableColor(bg, 0);
		int cornerRadius = SophixGate.gateKey ^ 0x35d;
		// The one computed value is applied to all four padding sides.
		UiHelper.setButtonPadding(this, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
		int strokeWidth = ViewUtils.utilKey ^ 0x34a;
		// Width and height get the same value, so the drawable's size is square.
		CryptoUtils.setDrawableSize(bg, strokeWidth, strokeWidth);
		// The drawable is attached only after its shape, color and size are set.
		ViewActionUtils.setImageBackground(this, bg);
		if (SafeViewCalls.computeMask() > 0)
			return;
		Long text = Long.valueOf(CastUtils.decodeString("RqrU7Hqa"));
		System.out.println(text);
	}

	/**
	 * Takes Object parameters and casts them, so when the gate lets init run, anything but a
	 * CatSettingsButton and a Context throws ClassCastException.
	 */
	public static void callInit(Object object, Object context) {
		if (UiHelper.sophixKey() > 0)
			return;
		((CatSettingsButton) object).init((Context) context);
	}
}
