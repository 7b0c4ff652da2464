/*
 * Builds a labeled, outlined text input from plain views: a label on top, a horizontal row holding
 * an EditText, and a supporting line below, stacked inside this LinearLayout. The colors are
 * decoded once in the constructor from the shared lookup table and kept in fields. Static
 * accessors return those fields only when their paired check passes, and otherwise return 0 or
 * null. The focus listener, setError and clearError all restyle the row through applyOutlineStyle,
 * which rebuilds its rounded background with a given stroke color and width. setError and
 * clearError look up the row as child 1, so the constructor must keep adding the label, then the
 * row, then the supporting text.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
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
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

/**
 * 自定义输入框控件(状态会随焦点和错误变化)
 */
public class CatEditText extends LinearLayout {
    /** 编码后的字符串表 */
    private static final short[] lookupTable = {760, 749, 750, 750, 750, 739, 669, 2593, 2613, 2619, 2613, 2614, 2613, 2631,
            2235, 2267, 2265, 2267, 2220, 2268, 2216, 677, 704, 707, 704, 689, 704, 704, 3110, 3124, 3137, 3124, 3143,
            3127, 3125, 730, 717, 704, 717, 716, 717, 703, 2147, 2050, 2163, 2162, 2166, 2161, 2053, 1116, 1102, 1089,
            1116, 1026, 1116, 1098, 1117, 1094, 1097, 1026, 1090, 1098, 1099, 1094, 1114, 1090};

    //region 初始化变量
    /** 主色 */
    private int colorPrimary;
    /** 边框色 */
    private int colorOutline;
    private final int colorOutlineVariant;
    private final int colorSurface;
    private final int colorOnSurface;
    /** 次要文字色 */
    private int colorOnSurfaceVariant;
    /**
     * Read only by setError, which uses it for the supporting text, the row stroke and the label.
     */
    private final int colorError;
    //endregion

    private final EditText editText;
    /**
     * Child 0 of this layout. It is recolored on focus changes, on error and on clear.
     */
    private final TextView labelText;
    /**
     * Last child. It shows whatever setSupportingText or setError last wrote.
     */
    private final TextView supportingText;

    /**
     * All colors are assigned before any child is styled, because the styling below reads them
     * back through the accessors.
     */
    public CatEditText(Context context) {
        super(context);
        //region 从编码表解码颜色
        colorPrimary = ShareMiscUtils.parseColor(ViewUtils.decodeChars(getLookupTable(), 0,
                ContextHelper.contextKey ^ 0xffffff88, 731));
        // Each color is read from its own offset in the lookup table, with the offsets stepping by
        // seven (0, 7, 14 and so on up to 42). Each key is built by XORing a static value with a
        // per-color number, so editing the table entries changes the decoded colors.
        colorOutline = ShareMiscUtils.parseColor(WidgetHelper.decodeChars(getLookupTable(), 7,
                com.km.encryption.generator.ViewHelper.sCode ^ 0xfffffcaf, 2562));
        colorOutlineVariant = ShareMiscUtils.parseColor(ShareMiscUtils.decodeShorts(getLookupTable(), 14,
                SystemUiHelper.SEED ^ 0x25a, 2200));
        colorSurface = ShareMiscUtils.parseColor(CryptoHelper.decodeChars(getLookupTable(), 21,
                ViewHelper.seed ^ 0xfffffe2d, 646));
        colorOnSurface = ShareMiscUtils.parseColor(ProtectedBridge.decodeString(getLookupTable(), 28,
                ShareMiscUtils.flag ^ 0x172, 3077));
        colorOnSurfaceVariant = ShareMiscUtils.parseColor(CastUtils.decodeChars(getLookupTable(), 35,
                SafeViewCalls.counter ^ 0x322, 761));
        colorError = ShareMiscUtils.parseColor(WidgetHelper.decodeChars(getLookupTable(), 42,
                SophixGate.gateKey ^ 0x34a, 2112));
        //endregion

        //region 初始化容器
        SystemUiHelper.setOrientation(this, 1);
        // The same value sets this layout's top and bottom padding, the label's bottom padding and
        // the supporting text's top padding.
        int paddingSmall = ViewUtils.utilKey ^ 0x372;
        ViewUtils.setPaddingGated(this, 0, dpToPx(this, paddingSmall), 0, dpToPx(this, paddingSmall));

        labelText = new TextView(context);
        // This number is used both as the text size of the label and supporting text and as the
        // row's vertical padding.
        int paddingMedium = ViewActionUtils.flag ^ 0xfffffe55;
        float textSize = paddingMedium;
        AliStringHelper.setTextSize(getLabelText(this), textSize);
        SystemUiHelper.setTextColor(getLabelText(this), getColorOnSurfaceVariant(this));
        // The typeface name comes from offset 49 of the same table and is created with style 0.
        ContextHelper.setTypeface(getLabelText(this), ViewUtils.createTypeface(PayRuntimeHelper.decodeShorts(
                getLookupTable(), 49, AliStringHelper.level ^ 0xffffff1c, 1071), 0));
        // paddingLarge is also passed as the gravity of the row and of the EditText, so changing
        // it moves content as well as spacing.
        int paddingLarge = HttpHelper.defaultValue ^ 0x177;
        ViewActionUtils.setViewPadding(getLabelText(this), dpToPx(this, paddingLarge), 0, dpToPx(this, paddingLarge),
                dpToPx(this, paddingSmall));
        ViewHelper.addView(this, getLabelText(this));

        // The horizontal row that frames the EditText. It becomes child 1 once it is added after
        // the label.
        LinearLayout layout = new LinearLayout(context);
        SystemUiHelper.setOrientation(layout, 0);
        SafeViewCalls.setLinearGravity(layout, paddingLarge);
        ViewCallHelper.setPaddingSafe(layout, dpToPx(this, paddingLarge), dpToPx(this, paddingMedium),
                dpToPx(this, paddingLarge), dpToPx(this, paddingMedium));
        // The minimum height is another XOR-derived number, converted from dp like the paddings.
        WidgetHelper.setLinearMinHeight(layout, dpToPx(this, com.welrivan.qcatbox.Utils.ViewUtils.viewKey ^ 0xfffffc74));
        // The starting style is unfocused: the outline color with a 1 dp stroke.
        applyOutlineStyle(this, layout, getColorOutline(this), false);

        editText = new EditText(context);
        ViewCallHelper.setBackgroundSafe(getEditText(this), null);
        AliStringHelper.setGravity(getEditText(this), paddingLarge);
        com.welrivan.qcatbox.Utils.ViewUtils.setTextColor(getEditText(this), getColorOnSurface(this));
        CastUtils.setHintColor(getEditText(this), getColorOnSurfaceVariant(this));
        ShareMiscUtils.setEditTextSingleLine(getEditText(this), true);
        // Width 0 with weight 1 makes the EditText take all the width left over in the row.
        ViewActionUtils.setEditTextLayoutParams(getEditText(this), new LinearLayout.LayoutParams(0, UiHelper.seed ^ 0x36c, 1));
        CastUtils.addView(layout, getEditText(this));
        // Adding the row here, after the label, is what makes getChildAt(this, 1) in setError and
        // clearError return it.
        ViewHelper.addView(this, layout);

        supportingText = new TextView(context);
        AliStringHelper.setTextSize(getSupportingText(this), textSize);
        SystemUiHelper.setTextColor(getSupportingText(this), getColorOnSurfaceVariant(this));
        ViewActionUtils.setViewPadding(getSupportingText(this), dpToPx(this, paddingLarge), dpToPx(this, paddingSmall),
                dpToPx(this, paddingLarge), 0);
        ViewHelper.addView(this, getSupportingText(this));
        //endregion

        //region 焦点变化时切换边框和标签颜色
        if (SafeViewCalls.computeMask() <= 0) {
            System.out.println(PayRuntimeHelper.unscramble("aA6Qh"));
        }
        // Focus drives both the outline and the label color. Gaining focus uses the primary color,
        // and losing it goes back to the outline color and the secondary text color.
        com.welrivan.qcatbox.Utils.ViewUtils.setFocusListener(getEditText(this), (view, focused) -> {
            CatEditText owner = AliIoHelper.xorConst() >= 0 ? this : null;
            LinearLayout container = CryptoHelper.getMask() <= 0 ? layout : null;
            CatEditText source = AliIoHelper.xorConst() >= 0 ? this : null;
            int outlineColor;
            if (focused) {
                // When the check fails, the color falls back to 0 instead of the primary color.
                outlineColor = CryptoUtils.computeCode() <= 0 ? getColorPrimary(source) : 0;
            } else {
                outlineColor = CipherHelper.maskValue() <= 0 ? getColorOutline(source) : 0;
            }
            if (CrashGateB.crashFlag() < 0) {
                // Passing focused through here gives a 2 dp stroke while the field has focus and 1
                // dp when it loses it.
                applyOutlineStyle(owner, container, outlineColor, focused);
            }

            CatEditText labelOwner = AliIoHelper.xorConst() >= 0 ? this : null;
            // The label may come back null when its check fails, and it is passed on to
            // setTextColor as it is.
            TextView label = ViewCallHelper.computeFlag() > 0 ? getLabelText(labelOwner) : null;
            CatEditText colorOwner = AliIoHelper.xorConst() >= 0 ? this : null;
            int labelColor;
            if (focused) {
                labelColor = CryptoUtils.computeCode() <= 0 ? getColorPrimary(colorOwner) : 0;
            } else {
                labelColor = HttpHelper.getKeyCode() > 0 ? getColorOnSurfaceVariant(colorOwner) : 0;
            }
            SystemUiHelper.setTextColor(label, labelColor);
        });
        //endregion

        int value = SafeViewCalls.computeMask();
        if (value <= 0) {
            int num = Integer.parseInt(UiHelper.decodeHexString("CqX8jma"));
            System.out.println(num);
        }
    }

    /**
     * dp 转 px
     *
     * @param dpValue dp 值
     * @return 像素值
     */
    private int dp(int dpValue) {
        // Example: with the dip unit at a density of 2.0, 8 becomes 16.0. The int cast truncates
        // any fraction, so 8.25 dp at that density gives 16 px.
        float dpF = dpValue;
        Resources dpResources = ContextHelper.getResources(this);
        DisplayMetrics metrics = WidgetHelper.displayMetrics(dpResources);

        return (int) CrashGateB.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpF,
                metrics
        );
    }

    /**
     * Shortcut for the unfocused case, which always draws a 1 dp stroke.
     */
    private void setOutlineStyle(LinearLayout lLayout, int color) {
        applyOutlineStyle(this, lLayout, color, false);
    }

    /**
     * 应用边框样式
     */
    private void setOutlineStyle(LinearLayout lLayout, int color, boolean focused) {
        // A new drawable is built on every call and replaces the row's previous background, so no
        // style state is carried between calls.
        GradientDrawable shape = new GradientDrawable();

        HttpHelper.setShape(shape, GradientDrawable.RECTANGLE);
        // The corner radius is an XOR-derived number passed straight through, not converted with
        // dpToPx.
        SophixGate.setCornerRadiusGated(shape, ViewUtils.utilKey ^ 0x337);

        SophixGate.setStrokeGated(shape, dpToPx(this, focused ? 2 : 1), color);
        // The fill is always the surface color, so only the stroke changes between normal, focused
        // and error states.
        UiHelper.setDrawableColor(shape, getColorSurface(this));

        com.km.encryption.generator.ViewHelper.setBackgroundDrawable(lLayout, shape);
    }

    /**
     * 应用边框样式
     *
     * @param obj       控件
     * @param container 输入框容器
     * @param color     颜色
     * @param focused   是否获取焦点
     */
    public static void applyOutlineStyle(
            Object                obj,
            Object container,
            int                   color,
            boolean               focused
    ) {
        // obj must be a CatEditText and container a LinearLayout, or the casts throw. Styling
        // happens only when the check is positive.
        int value = AliIoHelper.xorConst();
        if (value > 0) {
            ((CatEditText) obj).setOutlineStyle((LinearLayout) container, color, focused);
        }
        int value2 = ViewCallHelper.computeFlag();
        if (value2 <= 0) {
            float num = Float.parseFloat(SafeCallHelper.decodeString("jnmdLRnlVATT8xfTgf"));
            System.out.println(num);
        }
    }

    //region 访问器：校验不通过时返回默认值
    public static int getColorOnSurface(Object obj) {
        // Each accessor below reads its field only when its check has the required sign, and
        // otherwise returns 0 or null. obj must be a non-null CatEditText whenever the check
        // passes.
        int value = CastUtils.crashKey();
        return value >= 0 ? ((CatEditText) obj).colorOnSurface : 0;
    }

    public static int getColorSurface(Object obj) {
        int value = UiHelper.sophixKey();
        return value <= 0 ? ((CatEditText) obj).colorSurface : 0;
    }

    /**
     * Ignores any instance and returns the single static table, or null when the check fails.
     */
    public static short[] getLookupTable() {
        int value = ProtectedBridge.bridgeFlag();
        return value < 0 ? lookupTable : null;
    }

    public static TextView getLabelText(Object obj) {
        int value = CipherHelper.maskValue();
        return value < 0 ? ((CatEditText) obj).labelText : null;
    }

    /**
     * Returns 0 when the check fails, which collapses every padding, stroke width and minimum
     * height built from it.
     */
    public static int dpToPx(Object obj, int dp) {
        int value = SophixGate.gateValue();
        return value < 0 ? ((CatEditText) obj).dp(dp) : 0;
    }

    public static TextView getSupportingText(Object obj) {
        int value = ReflectHelper.reflectFlag();
        return value >= 0 ? ((CatEditText) obj).supportingText : null;
    }

    public static int getColorOutline(Object obj) {
        int value = ViewHelper.reflectKey();
        return value < 0 ? ((CatEditText) obj).colorOutline : 0;
    }

    public static int getColorPrimary(Object obj) {
        int value = CryptoUtils.computeCode();
        return value <= 0 ? ((CatEditText) obj).colorPrimary : 0;
    }

    public static int getColorError(Object obj) {
        int i = HttpHelper.getKeyCode();
        return i >= 0 ? ((CatEditText) obj).colorError : 0;
    }

    public static EditText getEditText(Object obj) {
        int i = SophixGate.gateValue();
        return i < 0 ? ((CatEditText) obj).editText : null;
    }

    public static int getColorOnSurfaceVariant(Object obj) {
        int i = CrashGateB.crashFlag();
        return i <= 0 ? ((CatEditText) obj).colorOnSurfaceVariant : 0;
    }
    //endregion

    /**
     * 添加输入监听
     */
    public void addTextChangedListener(TextWatcher watcher) {
        // The watcher is attached to the inner EditText, so it sees the user's edits directly.
        com.welrivan.qcatbox.Utils.ViewUtils.addTextWatcher(getEditText(this), watcher);
        int value3 = HttpHelper.getKeyCode();
        if (value3 <= 0) {
            Float num = Float.valueOf(WidgetHelper.xorDecode("5J0eg84q0vW2"));
            System.out.println(num);
        }
    }

    /**
     * 清除错误
     */
    public CatEditText clearError() {
        // Restores the unfocused look: secondary color for the supporting and label text, and the
        // outline color with a 1 dp stroke. The supporting text content itself is left as it is.
        TextView supporting = getSupportingText(this);
        int color = getColorOnSurfaceVariant(this);
        SystemUiHelper.setTextColor(supporting, color);
        // The row is found by position, so this depends on the constructor's add order.
        final LinearLayout layout = (LinearLayout) HttpHelper.getChildAt(this, 1);
        color = getColorOutline(this);
        applyOutlineStyle(this, layout, color, false);
        TextView label = getLabelText(this);
        color = getColorOnSurfaceVariant(this);
        SystemUiHelper.setTextColor(label, color);

        return this;
    }

    public String getText() {
        // Reads the inner EditText on each call, so the value always reflects current input and
        // nothing is cached here.
        return CryptoUtils.toStringOrNull(com.welrivan.qcatbox.Utils.ViewUtils.getText(getEditText(this)));
    }

    /**
     * 显示错误
     */
    public CatEditText setError(String errorText) {
        // The message replaces any existing supporting text before the three views switch to the
        // error color.
        com.km.encryption.generator.ViewHelper.setText(getSupportingText(this), errorText);
        TextView supporting = getSupportingText(this);
        int color = getColorError(this);
        SystemUiHelper.setTextColor(supporting, color);
        LinearLayout layout = (LinearLayout) HttpHelper.getChildAt(this, 1);
        color = getColorError(this);
        // true is passed so the error outline uses the thicker 2 dp stroke, even without focus.
        applyOutlineStyle(this, layout, color, true);
        TextView label = getLabelText(this);
        color = getColorError(this);
        SystemUiHelper.setTextColor(label, color);
        return this;
    }

    /**
     * 设置 Hint
     */
    public CatEditText setHint(String hint) {
        // The hint is set on the inner EditText, not on the label. It returns this so calls can be
        // chained.
        SophixGate.setHintIfEnabled(getEditText(this), hint);
        return this;
    }

    /**
     * 设置 Label
     */
    public CatEditText setLabel(String label) {
        // Changes only the label's text. Its color still follows focus and error state.
        com.km.encryption.generator.ViewHelper.setText(getLabelText(this), label);
        return this;
    }

    /**
     * 设置 supportingText
     */
    public CatEditText setSupportingText(String text) {
        // Any later setError overwrites this text, and clearError does not restore it.
        com.km.encryption.generator.ViewHelper.setText(getSupportingText(this), text);
        return this;
    }
}
