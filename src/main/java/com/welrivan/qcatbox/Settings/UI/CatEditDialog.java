/*
 * Builds a modal single-line text entry dialog entirely in code. It is a rounded panel holding a
 * title, a bordered edit field and a row with a text-style cancel button and a filled confirm
 * button. Title, hint, default text and button labels live in fields that onCreate reads when it
 * builds the content. The public setters store new values and also push them into views that
 * already exist. Nearly every field read and build step goes through a static accessor that
 * returns the field, or builds the view, only when some external gate value passes a sign test;
 * otherwise it yields null or 0. The click and focus listeners reach back into the dialog through
 * these same accessors, and each button ends by dismissing the dialog.
 */
package com.welrivan.qcatbox.Settings.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.UI.SystemUiHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

public class CatEditDialog extends Dialog {

    /**
     * Receives the outcome. onConfirm gets the string ConfirmClickListener derives from the edit
     * field, and onCancel fires from the cancel button. Neither is called when no listener is set
     * or the listener getter's gate fails.
     */
    public interface OnResultListener {
        void onConfirm(String input);
        void onCancel();
    }
    /**
     * Source values for the views. buildContent and buildTextField copy them in, so values set
     * before the dialog is shown take effect when the layout is built.
     */
    private String titleText;
    private String hintText;
    private String defaultValue;
    private String cancelText;
    private String confirmText;
    /**
     * These stay null until onCreate builds the layout, which is why every setter checks the
     * getter result before touching a view.
     */
    private TextView titleView;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private EditText editText;
    private OnResultListener listener;

    // ===== Material 颜色 =====
    private static int COLOR_PRIMARY = 0xFF6750A4;
    /**
     * ARGB colors with alpha in the top byte: 0xFF is fully opaque, and the 0x1F alpha of
     * COLOR_RIPPLE_PRIMARY is 31 of 255, about 12% opacity.
     */
    private static final int COLOR_ON_PRIMARY = 0xFFFFFFFF;
    private static final int COLOR_SURFACE_HIGH = 0xFFECE6F0;
    private static final int COLOR_SURFACE_CONT = 0xFFF3EDF7;
    private static final int COLOR_ON_SURFACE = 0xFF1D1B20;
    private static final int COLOR_ON_SURFACE_VAR = 0xFF49454F;
    private static final int COLOR_RIPPLE_PRIMARY = 0x1F6750A4;
    private static final int COLOR_OUTLINE_VAR = 0xFFCAC4D0;


	/**
	 * Static and mutable, so setColorOutlineValue changes it for every instance at once.
	 */
	private static int COLOR_OUTLINE=0xFF79747E;

	/**
	 * Shared by all instances. The constructor hands it to two different decoders to produce the
	 * default button labels.
	 */
	private static final short[] encodedKey = { 20539, 28261, 32053, -28929 };
	/**
	 * Yields 0 when the gate in getColorPrimaryValue2 fails, and callers cannot tell that apart
	 * from a fully transparent color.
	 */
	static int getColorPrimaryValue() {
		return CatEditDialog.getColorPrimaryValue2();
	}

	static int getColorOutlineValue() {
		return CatEditDialog.getColorOutlineValue2();
	}

	/**
	 * The new primary color applies to all dialogs. The gated print afterwards parses a decoded
	 * string as a float, and Float.parseFloat throws NumberFormatException if that text is not
	 * numeric.
	 */
	static void setColorPrimaryValue(int n) {
		COLOR_PRIMARY = n;
		if (CrashGateB.crashFlag() >= 0) {
			System.out.println(Float.parseFloat(SafeCallHelper.decodeString("JxT69XXuC25k5D6bBnQUuD1")));
		}
	}

	static void setColorOutlineValue(int n) {
		COLOR_OUTLINE = n;
	}

	/**
	 * Writes the field directly with no gate, unlike the matching getter.
	 */
	static void setEditText(CatEditDialog catEditDialog, EditText editText) {
		catEditDialog.editText = editText;
		if (ViewUtils.getFlagMask() <= 0) {
			System.out.println(Long.valueOf(WidgetHelper.xorDecode("yEFifEP4gT2")));
		}
	}

	/**
	 * Writes the field with no gate, so the value is kept even when getListener's gate later hides
	 * it.
	 */
	static void setListener(CatEditDialog catEditDialog, OnResultListener onResultListener) {
		catEditDialog.listener = onResultListener;
		if (ViewUtils.getFlagMask() <= 0) {
			System.out.println(Integer.parseInt(ViewActionUtils.decryptString("2pLF5sP19DWPgfNzYPicqKBJzeul")));
		}
	}

	/**
	 * Builds the tree top to bottom: a vertical root, then the title, then the field wrapper from
	 * getContentView, then a horizontal button row. The addView order is the on-screen order. It
	 * also creates both buttons and attaches their listeners, so it must run before setButtonText
	 * can update them.
	 */
	private LinearLayout buildContent() {
        LinearLayout root = new LinearLayout(ContextHelper.getContext(this));
        SystemUiHelper.setOrientation(root, 1);
        // Layout sizes come from XORing static fields with constants, so their values depend on
        // those fields at run time. The same pair is reused for every LayoutParams below.
        int matchParent = com.km.util2.ViewUtils.utilKey ^ 0xfffffc89;
        int wrapContent = SafeViewCalls.counter ^ 0xfffffcdb;
        SystemUiHelper.setLinearLayoutParams(root, new LinearLayout.LayoutParams(matchParent, wrapContent));

        GradientDrawable rootBg = new GradientDrawable();
        HttpHelper.setShape(rootBg, 0);
        float cornerRadius = dp(this, SafeViewCalls.counter ^ 0x339);
        SophixGate.setCornerRadiusGated(rootBg, cornerRadius);
        UiHelper.setDrawableColor(rootBg, WidgetHelper.OFFSET ^ 0x13180a);
        com.km.encryption.generator.ViewHelper.setBackgroundDrawable(root, rootBg);
        // Computed once and used for all four root paddings, as the title's text size argument,
        // and as the button row's top margin.
        float padding = com.km.encryption.generator.ViewHelper.sCode ^ 0xfffffcb0;
        int paddingHorizontal = dp(this, padding);
        int paddingTop = dp(this, padding);
        int paddingBottom = dp(this, padding);
        ViewCallHelper.setPaddingSafe(root, paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);

        // ===== Title =====
        titleView = new TextView(ContextHelper.getContext(this));
        // titleView was assigned just above, so getTitleView returns it here unless its own gate
        // fails.
        com.km.encryption.generator.ViewHelper.setText(getTitleView(this), getTitleString(this));
        ViewCallHelper.setTextSizeSafe(getTitleView(this), SafeCallHelper.magicValue ^ 0x247, padding);
        SystemUiHelper.setTextColor(getTitleView(this), 0xff1d1965 ^ SafeCallHelper.magicValue);
        ContextHelper.setTypeface(getTitleView(this), ViewUtils.getBoldTypeface());
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(matchParent, wrapContent);
        titleLP.bottomMargin = dp(this, SafeViewCalls.counter ^ 0x335);
        SophixGate.addViewWithParams(root, getTitleView(this), titleLP);

        // ===== EditText 容器 =====
        CastUtils.addView(root, getContentView(this));

        // ===== 按钮行 =====
        LinearLayout btnRow = new LinearLayout(ContextHelper.getContext(this));
        SystemUiHelper.setOrientation(btnRow, 0);
        SafeViewCalls.setLinearGravity(btnRow, ReflectHelper.keyMask ^ 0x80039f);
        LinearLayout.LayoutParams btnRowLP = new LinearLayout.LayoutParams(matchParent, wrapContent);
        btnRowLP.topMargin = dp(this, padding);
        SophixGate.addViewWithParams(root, btnRow, btnRowLP);

        // 取消按钮（Text 样式）
		String cancelText = getCancelString(this);
        // cancelBtn must be assigned before getCancelBtn reads it. The listener is given this
        // dialog so it can later reach the result listener and dismiss.
        cancelBtn = buildTextButtonView(this, cancelText);
        ReflectHelper.setOnClickListener(getCancelBtn(this), new CancelClickListener(this));
        // Both buttons share this height converted to pixels. Only the cancel button gets a right
        // margin, which is what spaces the two apart.
        float buttonHeight = ViewUtils.viewKey ^ 0xfffffc64;
        LinearLayout.LayoutParams cancelLP = new LinearLayout.LayoutParams(
			wrapContent, dp(this, buttonHeight));
        cancelLP.rightMargin = dp(this, com.km.util2.ViewUtils.utilKey ^ 0x37e);
        SophixGate.addViewWithParams(btnRow, getCancelBtn(this), cancelLP);
		
        // 确认按钮（Filled 样式）
		String confirmText= getConfirmString(this);
		// Built and wired the same way as the cancel button, but with the filled style and
		// ConfirmClickListener.
		confirmBtn = buildFilledButtonView(this, confirmText);
		ReflectHelper.setOnClickListener(getConfirmBtn(this), new ConfirmClickListener(this));
        LinearLayout.LayoutParams confirmLP = new LinearLayout.LayoutParams(
			wrapContent, dp(this, buttonHeight));
        SophixGate.addViewWithParams(btnRow, getConfirmBtn(this), confirmLP);
		
        return root;
    }

    /**
     * Creates the confirm-style button: a bold centred label with horizontal padding only, over a
     * rounded solid fill. The fill is wrapped in a RippleDrawable with a null mask, so the ripple
     * is clipped to the fill's shape.
     */
    private TextView buildFilledButton(String text) {
        TextView btn = new TextView(ContextHelper.getContext(this));
        com.km.encryption.generator.ViewHelper.setText(btn, text);
        float textSize = ProtectedBridge.bridgeKey ^ 0xfffffea9;
        ViewCallHelper.setTextSizeSafe(btn, CipherHelper.seed ^ 0x3bc, textSize);
        SystemUiHelper.setTextColor(btn, CipherHelper.seed ^ 0xfffffc41);
        ContextHelper.setTypeface(btn, ViewUtils.getBoldTypeface());
        AliStringHelper.setGravity(btn, ShareMiscUtils.flag ^ 0x164);
        com.km.util2.ViewUtils.setLetterSpacingValue(btn, 0.02f);
        float hPadding = com.km.util2.ViewUtils.utilKey ^ 0x36e;
        int leftPad = dp(this, hPadding);
        int rightPad = dp(this, hPadding);
        ViewActionUtils.setViewPadding(btn, leftPad, 0, rightPad, 0);
        SystemUiHelper.setClickable(btn, true);
        com.km.util2.ViewUtils.setFocusableGated(btn, true);

        GradientDrawable bg = new GradientDrawable();
        HttpHelper.setShape(bg, 0);
        SophixGate.setCornerRadiusGated(bg, dp(this, CastUtils.code ^ 0x249));
        UiHelper.setDrawableColor(bg, CryptoHelper.sSeed ^ 0xff675321);

        ColorStateList rippleColor = UiHelper.colorStateList(UiHelper.seed ^ 0xbf00036d);
        RippleDrawable h = new
			RippleDrawable(rippleColor, bg, null);
        SophixGate.setBackgroundGated(btn, h);

        return btn;
    }

    /**
     * Same label setup as buildFilledButton, but the base fill color is 0, fully transparent, so
     * only the ripple shows on press. Because the content layer is transparent, a separate mask
     * with the same corner radius gives the ripple its rounded bounds.
     */
    private TextView buildTextButton(String text) {
        TextView btn = new TextView(ContextHelper.getContext(this));
        com.km.encryption.generator.ViewHelper.setText(btn, text);
        float textSize = SystemUiHelper.SEED ^ 0x253;
        ViewCallHelper.setTextSizeSafe(btn, ViewHelper.seed ^ 0xfffffe28, textSize);
        SystemUiHelper.setTextColor(btn, ViewActionUtils.flag ^ 0x98aefd);
        ContextHelper.setTypeface(btn, ViewUtils.getBoldTypeface());
        AliStringHelper.setGravity(btn, ShareMiscUtils.flag ^ 0x164);
        com.km.util2.ViewUtils.setLetterSpacingValue(btn, 0.02f);
		
        float hPadding = HttpHelper.defaultValue ^ 0x177;
        int leftPad = dp(this, hPadding);
        int rightPad = dp(this, hPadding);
        ViewActionUtils.setViewPadding(btn, leftPad, 0, rightPad, 0);
        SystemUiHelper.setClickable(btn, true);
        com.km.util2.ViewUtils.setFocusableGated(btn, true);

		GradientDrawable bg = new GradientDrawable();
        HttpHelper.setShape(bg, 0);
        float radius = com.km.util2.ViewUtils.utilKey ^ 0x362;
        SophixGate.setCornerRadiusGated(bg, dp(this, radius));
        UiHelper.setDrawableColor(bg, 0);
		
        GradientDrawable mask = new GradientDrawable();
        HttpHelper.setShape(mask, 0);
        SophixGate.setCornerRadiusGated(mask, dp(this, radius));
        UiHelper.setDrawableColor(mask, HttpHelper.defaultValue ^ 0xfffffe98);

        ColorStateList rippleColor = UiHelper.colorStateList(CrashGateB.defaultValue ^ 0x1f6752c5);
        SophixGate.setBackgroundGated(btn, new RippleDrawable(rippleColor, bg, mask));

        return btn;
    }


    /**
     * Builds the outlined input: a FrameLayout with a transparent rounded background and a 1dp
     * stroke, holding a borderless single-line EditText. It assigns editText, applies the hint and
     * default text, and installs EditFocusListener, which replaces the wrapper's background on
     * focus changes.
     */
    private View buildTextField() {
        FrameLayout wrapper = new FrameLayout(ContextHelper.getContext(this));
        int wrapperWidth = WidgetHelper.OFFSET ^ 0x105;
        int wrapperHeight = ViewCallHelper.magic ^ 0xfffffcb7;
        WidgetHelper.setFrameLayoutParams(wrapper, new LinearLayout.LayoutParams(wrapperWidth, wrapperHeight));

        GradientDrawable bg = new GradientDrawable();
        HttpHelper.setShape(bg, 0);
        SophixGate.setCornerRadiusGated(bg, dp(this, CastUtils.code ^ 0x251));
        SophixGate.setStrokeGated(bg, dp(this, 1), 0x868b73 ^ AliStringHelper.level);
        UiHelper.setDrawableColor(bg, 0);
        AliIoHelper.setBackground(wrapper, bg);

        editText = new EditText(ContextHelper.getContext(this));

		SophixGate.setHintIfEnabled(getEditText(this), getHintString(this));
		
		com.km.util2.ViewUtils.setEditText(getEditText(this), getDefaultString(this));
        // The cursor moves to the end only for a non-null, non-empty default. For example, "abc"
        // puts the selection at 3, while an empty default leaves it at the start.
        if (getDefaultString(this) != null) {
			if (com.km.util2.ViewUtils.stringLength(getDefaultString(this)) > 0) {
				ReflectHelper.setSelection(getEditText(this),
										   com.km.util2.ViewUtils.stringLength(getDefaultString(this)));
			}
		}
        // textSize is reused below as the left and right padding in dp, so changing the text size
        // also changes the horizontal padding.
        float textSize = SafeCallHelper.magicValue ^ 0x255;
        com.km.encryption.generator.ViewHelper.setTextSizeIfReady(getEditText(this), ViewCallHelper.magic ^ 0x34b, textSize);
        ViewUtils.setTextColor(getEditText(this), 0xe2e76c ^ ViewUtils.viewKey);
        CastUtils.setHintColor(getEditText(this), 0xb6b903 ^ ViewUtils.viewKey);
        ViewActionUtils.setEditTextTypeface(getEditText(this), ViewUtils.getBoldTypeface());
        // Clearing the EditText's own background leaves the wrapper's stroke as the only visible
        // border.
        ViewCallHelper.setBackgroundSafe(getEditText(this), null);
        ShareMiscUtils.setEditTextSingleLine(getEditText(this), true);
		
        float vPadding = CastUtils.code ^ 0x253;
        CipherHelper.applyPadding(getEditText(this), dp(this, textSize), 
								  dp(this, vPadding), 
								  dp(this, textSize), 
								  dp(this, vPadding));
		
        // The wrapper is passed in so the focus listener can restyle the border around the field
        // rather than the field itself.
        ViewUtils.setFocusListener(getEditText(this), new EditFocusListener(this, wrapper));
        SafeCallHelper.addViewWithParams(wrapper, getEditText(this), new
			FrameLayout.LayoutParams(wrapperWidth, wrapperHeight));
        return wrapper;
    }

	/**
	 * Returns 0 rather than a pixel size unless WidgetHelper.mask() is negative. Every size in
	 * this class goes through it.
	 */
	public static int dp(Object catEditDialog, float dp) {
		if (WidgetHelper.mask() < 0) {
			return ((CatEditDialog)catEditDialog).dp(dp);
		}
		return 0;
	}

	/**
	 * Converts with unit 1 and the context's display metrics, then truncates the float result
	 * toward zero. For example, 12.75 px becomes 12.
	 */
	private int dp(float dp) {
		Context context = ContextHelper.getContext(this);
		Resources resources = CryptoHelper.getResourcesOf(context);
		DisplayMetrics metrics = WidgetHelper.displayMetrics(resources);
		return (int)CrashGateB.applyDimension(1, dp, metrics);
	}

	/**
	 * Returns null when the gate fails; setDefaultValue and setHint then skip updating the view.
	 */
	public static EditText getEditText(Object catEditDialog) {
		if (com.km.encryption.generator.ViewHelper.getFlagMask() > 0) {
			return ((CatEditDialog)catEditDialog).editText;
		}
		return null;
	}
	/**
	 * When this gate fails, both click listeners see no listener and only dismiss the dialog.
	 */
	public static OnResultListener getListener(Object catEditDialog) {
		if (HttpHelper.getKeyCode() > 0) {
			return ((CatEditDialog)catEditDialog).listener;
		}
		return null;
	}
	/**
	 * Returns the static color only when AliStringHelper.xorConst() is zero or negative, and 0
	 * otherwise.
	 */
	public static int getColorPrimaryValue2() {
		if (AliStringHelper.xorConst() <= 0) {
			return COLOR_PRIMARY;
		}
		return 0;
	}

	public static int getColorOutlineValue2() {
		if (UiHelper.sophixKey() <= 0) {
			return COLOR_OUTLINE;
		}
		return 0;
	}

	/**
	 * Gated on a negative CryptoUtils.computeCode(), while getEncodedKey needs the same value to
	 * be zero or negative.
	 */
	public static TextView getCancelBtn(Object catEditDialog) {
		if (CryptoUtils.computeCode() < 0) {
			return ((CatEditDialog)catEditDialog).cancelBtn;
		}
		return null;
	}

	public static TextView getConfirmBtn(Object catEditDialog) {
		if (SafeCallHelper.computeKey() >= 0) {
			return ((CatEditDialog)catEditDialog).confirmBtn;
		}
		return null;
	}

	public static TextView getTitleView(Object catEditDialog) {
		if (AliIoHelper.xorConst() >= 0) {
			return ((CatEditDialog)catEditDialog).titleView;
		}
		return null;
	}

	/**
	 * The constructor passes this straight to the decoders, so a failed gate hands them null.
	 */
	public static short[] getEncodedKey() {
		if (CryptoUtils.computeCode() <= 0) {
			return encodedKey;
		}
		return null;
	}

	public static String getHintString(Object catEditDialog) {
		if (SophixGate.gateValue() < 0) {
			return ((CatEditDialog)catEditDialog).hintText;
		}
		return null;
	}

	/**
	 * Not a plain getter: each call builds a new text field and replaces editText, so it should
	 * run only once per content build.
	 */
	public static View getContentView(Object catEditDialog) {
		if (HttpHelper.getKeyCode() >= 0) {
			return ((CatEditDialog)catEditDialog).buildTextField();
		}
		return null;
	}

	public static String getTitleString(Object catEditDialog) {
		if (ReflectHelper.reflectFlag() > 0) {
			return ((CatEditDialog)catEditDialog).titleText;
		}
		return null;
	}

	public static String getCancelString(Object catEditDialog) {
		if (ViewCallHelper.computeFlag() > 0) {
			return ((CatEditDialog)catEditDialog).cancelText;
		}
		return null;
	}

	public static String getConfirmString(Object catEditDialog) {
		if (CastUtils.crashKey() > 0) {
			return ((CatEditDialog)catEditDialog).confirmText;
		}
		return null;
	}

	/**
	 * Read several times in buildTextField, and every read repeats the gate check.
	 */
	public static String getDefaultString(Object catEditDialog) {
		if (CastUtils.crashKey() >= 0) {
			return ((CatEditDialog)catEditDialog).defaultValue;
		}
		return null;
	}

	/**
	 * The label is cast to String, so a non-String argument throws ClassCastException.
	 */
	public static TextView buildFilledButtonView(Object catEditDialog, Object string) {
		if (com.km.encryption.generator.ViewHelper.getFlagMask() >= 0) {
			return ((CatEditDialog)catEditDialog).buildFilledButton((String)string);
		}
		return null;
	}

	public static TextView buildTextButtonView(Object catEditDialog, Object string) {
		if (UiHelper.sophixKey() < 0) {
			return ((CatEditDialog)catEditDialog).buildTextButton((String)string);
		}
		return null;
	}

	/**
	 * onCreate passes this result directly as the dialog content, so a failed gate leaves the
	 * dialog with null content.
	 */
	public static LinearLayout buildContentOf(Object catEditDialog) {
		if (CipherHelper.maskValue() < 0) {
			return ((CatEditDialog)catEditDialog).buildContent();
		}
		return null;
	}

	/**
	 * Title, hint and default text all start from the same HttpHelper.emptyString() value. The
	 * two button labels are read from encodedKey starting at offsets 0 and 2.
	 */
	public CatEditDialog(Context context) {
		super(context);
		String string = HttpHelper.emptyString();
		this.titleText = string;
		this.hintText = string;
		this.defaultValue = string;
		this.cancelText = CipherHelper.decodeShorts(CatEditDialog.getEncodedKey(), 0, PayRuntimeHelper.gate ^ 0xfffffe48, 1005);
		this.confirmText = ViewCallHelper.decodeChars(CatEditDialog.getEncodedKey(), 2, com.km.util2.ViewUtils.utilKey ^ 0x374, 1371);
		// When the gate holds, a decoded string is parsed with Long.parseLong, which throws
		// NumberFormatException out of the constructor if the text is not numeric.
		if (CryptoHelper.getMask() >= 0) {
			System.out.println(Long.parseLong(WidgetHelper.xorDecode("iFbGd3Mph")));
		}
	}

    /**
     * Order matters: Android requires the window feature, 1 being Window.FEATURE_NO_TITLE, to be
     * requested before content is set. The window is sized only after the content exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SafeViewCalls.requestWindowFeature(this, 1);

		SafeCallHelper.setDialogContentIfSafe(this, CatEditDialog.buildContentOf(this));

        Window w = ViewCallHelper.getWindowSafe(this);
        if (w != null) {
			CryptoUtils.setWindowBackground(w,
				0x1060250 ^ SystemUiHelper.SEED);
			ViewGroup.LayoutParams lp = SystemUiHelper.getWindowAttributes(w);
            // Width is a fixed dp value converted to pixels. Height -2 is
            // ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog grows with its content.
            lp.width = dp(this, PayRuntimeHelper.gate ^ 0xffffff72);
            lp.height = -2;
			CryptoUtils.setWindowAttributes(w, lp);
            // A dim amount of 0.32 on the 0 to 1 scale darkens whatever is behind the dialog by
            // 32%.
            ViewCallHelper.setDimAmountSafe(w, 0.32f);
        }
    }
    /**
     * Stores the labels for a later build and relabels buttons that already exist. Before onCreate
     * the buttons are null, so only the stored text changes.
     */
    public void setButtonText(String cancelText, String confirmText) {
		this.cancelText = cancelText;
		this.confirmText = confirmText;
		TextView cancelBtn = getCancelBtn(this);
		if (cancelBtn != null) {
			com.km.encryption.generator.ViewHelper.setText(getCancelBtn(this), cancelText);
		}
		TextView confirmBtn = getConfirmBtn(this);
		if (confirmBtn != null) {
			com.km.encryption.generator.ViewHelper.setText(getConfirmBtn(this), confirmText);
		}
	}
    /**
     * Unlike buildTextField, this moves the cursor to the end even for an empty value; for "" the
     * selection becomes 0.
     */
    public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
		EditText editText = getEditText(this);
		if (editText != null) {
			com.km.util2.ViewUtils.setEditText(getEditText(this), defaultValue);
			ReflectHelper.setSelection(getEditText(this), com.km.util2.ViewUtils.stringLength(defaultValue));
		}
		if (com.km.util2.ViewUtils.utilGate() <= 0) {
			System.out.println(Integer.decode(CipherHelper.decodeWithKey("vEfx6Hgsri")));
		}
	}

    /**
     * Before onCreate only the field changes, and buildContent applies it later.
     */
    public void setTitle(String title)
	{
        this.titleText = title;
		TextView titleView = getTitleView(this);
		if (titleView != null) {
			com.km.encryption.generator.ViewHelper.setText(getTitleView(this), title);
		}
    }

    /**
     * Updates the live field only when getEditText passes its gate and the field has been built.
     */
    public void setHint(String hint)
	{
        this.hintText = hint;
		EditText editText = getEditText(this);
		if (editText != null) {
			SophixGate.setHintIfEnabled(getEditText(this), hint);
		}
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
		if (UiHelper.sophixKey() >= 0) {
			System.out.println(Float.valueOf(UiHelper.decodeHexString("z5ckI9GHlVKoRNWSDHov71GxABg")));
		}
    }
}
