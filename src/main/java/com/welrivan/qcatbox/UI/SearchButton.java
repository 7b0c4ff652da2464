/*
 * Builds a styled Button whose background is a GradientDrawable with a fill, rounded corners, an
 * outline and padding, wrapped in a RippleDrawable. The constructor calls initView, which runs
 * init only when a gate value allows it. init creates the drawable first and then styles it, the
 * text and the layout margins, reading colour and font strings decoded from the short_ table at
 * fixed offsets. The drawble and rippleDrawable fields are shared state, read back through static
 * accessors that cast an Object to SearchButton and return null or 0 when their gate check fails.
 * setColor and setRippleColor restyle the same GradientDrawable after construction.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.Button;
import android.widget.LinearLayout;

import com.km.apm.memory.UiHelper;
import com.km.apm.memory.ViewHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

public class SearchButton extends Button{
	
	// encoded table the colour and font strings are decoded from; must be initialised before the constants below
	private static final short[] short_ = new short[]{3107,3121,3140,3121,3138,3122,3120,1705,1737,1739,1737,1726,1742,1722,1302,1283,1280,1280,1280,1293,1395,2749,2776,2729,2776,2732,2776,2783,2748,2777,2728,2777,2733,2777,2782,867,771,769,771,884,772,880,1970,1959,1956,1956,1956,1961,2007,2028,2046,1931,2046,1933,2045,2047,788,774,777,788,842,788,770,789,782,769,842,778,770,771,782,786,778};
	
	/**
	 * Decoded once, during class initialisation, from table offsets 0, 7, 14 and 21; this only
	 * gets a real table if ContextHelper.contextFlag() is positive at that moment.
	 */
	private static final String COLOR_ON_SURFACE = ReflectHelper.decodeString(getShortTable(), 0, SafeViewCalls.counter ^ 0x322, 3072);

	private static final String COLOR_OUTLINE_VARIANT = com.km.encryption.generator.ViewHelper.decodeChars(getShortTable(), 7, PayRuntimeHelper.gate ^ 0xfffffe4d, 1674);

	private static final String COLOR_PRIMARY = SophixGate.decodeChars(getShortTable(), 14, CrashGateB.defaultValue ^ 0x266, 1333);

	private static final String COLOR_SURFACE_CONTAINER_LOW = ViewHelper.decodeChars(getShortTable(), 21, CryptoUtils.flag ^ 0x110, 2718);
	
	/**
	 * Created at the start of init, before any getDrawable call, so every later styling step in
	 * init works on this one object.
	 */
	private GradientDrawable drawble;
	private RippleDrawable rippleDrawable; 

	public SearchButton(Context context){
		super(context);
		initView(this,context);
		// The decode-and-print branch runs only when computeFlag() is zero or negative;
		// Integer.decode throws NumberFormatException if the decoded text is not a number.
		if (ViewCallHelper.computeFlag() <= 0) {
			Integer integer = Integer.decode(CipherHelper.decodeWithKey("3ouzbSFv8mPYASymZ"));
			System.out.println(integer);
		}
	}
	
	/**
	 * Passes unit code 1 and the view's display metrics, then truncates the float result toward
	 * zero, so 2.75 becomes 2.
	 */
	private int dp(int value){
		return (int) CrashGateB.applyDimension(1, (float) value, WidgetHelper.displayMetrics(UiHelper.getResources(this)));
	}
	
	private void init(Context context ){
		drawble = new GradientDrawable();
		// Each section fetches the drawable again through getDrawable; every fetch returns the
		// same drawble instance created just above.
		GradientDrawable drawable = getDrawable(this);

		// fill colour
		short[] table = getShortTable();
		String color = WidgetHelper.decodeChars(table, 28, AliIoHelper.limit ^ 0xfffffe3b, 2719);
		UiHelper.setDrawableColor(drawable, ShareMiscUtils.parseColor(color));

		// corner radius
		drawable = getDrawable(this);
		int radius = getDpValue(this, CryptoHelper.sSeed ^ 0x391);
		SophixGate.setCornerRadiusGated(drawable, (float) radius);

		// outline
		drawable = getDrawable(this);
		// The stroke width is one unit run through the same dp conversion, so it scales with the
		// display metrics.
		int strokeWidth = getDpValue(this, 1);
		table = getShortTable();
		color = PayRuntimeHelper.decodeShorts(table, 35, com.welrivan.qcatbox.Utils.ViewUtils.viewKey ^ 0xfffffc4b, 832);
		SophixGate.setStrokeGated(drawable, strokeWidth, ShareMiscUtils.parseColor(color));
		drawable = getDrawable(this);

		// inner padding of the background
		int padding = ViewActionUtils.flag ^ 0xfffffe5d;
		int left = getDpValue(this, padding);
		int top = getDpValue(this, padding);
		int right = getDpValue(this, padding);
		int bottom = getDpValue(this, padding);
		PayRuntimeHelper.setPadding(drawable, left, top, right, bottom);

		table = getShortTable();
		color = UiHelper.decodeChars(table, 42, ViewCallHelper.magic ^ 0x34e, 1937);
		ShareMiscUtils.parseColor(color);

		// ripple wrapping the background
		ColorStateList stateList = UiHelper.colorStateList(ViewHelper.seed ^ 0xe0fffe2a);
		drawable = getDrawable(this);
		// With a null mask, a RippleDrawable limits its ripple to its content layers, here the
		// rounded GradientDrawable.
		rippleDrawable = new RippleDrawable(stateList, drawable, null);

		// text appearance
		table = getShortTable();
		color = ViewUtils.decodeChars(table, 49, SystemUiHelper.SEED ^ 0x25a, 1999);
		AliStringHelper.setTextColor(this, ShareMiscUtils.parseColor(color));
		table = getShortTable();
		String family = AliStringHelper.decodeChars(table, 56, CipherHelper.seed ^ 0x3af, 871);
		Typeface typeface = ViewUtils.createTypeface(family, 0);
		CryptoHelper.setTypeface(this, typeface);
		// The int result of the XOR is widened to float before being handed on as the text size.
		float textSize = SafeCallHelper.magicValue ^ 0x24b;
		com.km.encryption.generator.ViewHelper.setSearchTextSize(this, AliStringHelper.level ^ 0xffffff0f, textSize);
		SophixGate.setLetterSpacingGated(this, 0.02f);
		AliStringHelper.setGravity(this, CrashGateB.defaultValue ^ 0x270);
		SophixGate.setMinHeightGated(this, getDpValue(this, ViewCallHelper.magic ^ 0x379));

		// layout params with margins
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(com.welrivan.qcatbox.Utils.ViewUtils.viewKey ^ 0x3b3, ReflectHelper.keyMask ^ 0xfffffc74);
		int margin = com.km.encryption.generator.ViewHelper.sCode ^ 0xfffffca0;
		int leftMargin = getDpValue(this, margin);
		int topMargin = getDpValue(this, margin);
		int rightMargin = getDpValue(this, margin);
		int bottomMargin = getDpValue(this, margin);
		UiHelper.setMargins(params, leftMargin, topMargin, rightMargin, bottomMargin);
		SafeCallHelper.setLayoutParamsIfSafe(this, params);

		// Set last, after the ripple has been built around the styled drawable; removing the state
		// list animator and zeroing elevation stops the button from gaining a shadow when pressed.
		WidgetHelper.setButtonBackground(this, getRippleDrawable(this));
		ViewHelper.setStateListAnimator(this, null);
		CastUtils.setElevation(this, 0f);
	}

	
	/**
	 * Because the ripple wraps this same drawable, the new fill shows without rebuilding the
	 * background.
	 */
	public void setColor(int color ){
		UiHelper.setDrawableColor(getDrawable(this), color);
	}
	
	public void setRippleColor(int color ){
		
		ColorStateList stateList = UiHelper.colorStateList(color);
		GradientDrawable drawable = getDrawable(this);

		// Replaces the stored ripple with one around the existing drawable, so fill, corners and
		// stroke are kept and only the ripple colour changes.
		rippleDrawable = new RippleDrawable(stateList, drawable, null);
		WidgetHelper.setButtonBackground(this, getRippleDrawable(this));

		if (com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() <= 0) {
			String s = ViewActionUtils.decryptString("oNbdFlEsmdYQmI");
			System.out.println(s);
		}
	}

	/**
	 * Returns the shared table when the gate is positive, otherwise null, which is passed straight
	 * on to the decode helpers.
	 */
	public static short[] getShortTable(){
		if (ContextHelper.contextFlag() > 0) {
			return short_;
		}
		return null;
	}

	/**
	 * Throws ClassCastException if o is not a SearchButton; returns 0 when the gate fails, which
	 * makes every size derived from it 0.
	 */
	public static int getDpValue(Object o, int value){
		if (CastUtils.crashKey() > 0) {
			return ((SearchButton) o).dp(value);
		}
		return 0;
	}

	/**
	 * Returns the ripple only when maskValue() is negative; otherwise the button background is set
	 * to null.
	 */
	public static RippleDrawable getRippleDrawable(Object o){
		if (CipherHelper.maskValue() < 0) {
			return ((SearchButton) o).rippleDrawable;
		}
		return null;
	}

	/**
	 * init runs only when mask() is zero or negative; otherwise the button keeps its default
	 * styling and both drawable fields stay null.
	 */
	public static void initView(Object o, Object context){
		if (WidgetHelper.mask() <= 0) {
			((SearchButton) o).init((Context) context);
		}
	}

	/**
	 * Same cast rule as the other accessors; yields null unless bridgeFlag() is negative.
	 */
	public static GradientDrawable getDrawable(Object o){
		if (ProtectedBridge.bridgeFlag() < 0) {
			return ((SearchButton) o).drawble;
		}
		return null;
	}
	
}
