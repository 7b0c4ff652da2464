/*
 * A horizontal LinearLayout card that shows a book icon beside a column holding the name, the
 * author, a 1 dp separator line and the intro text. Both constructors build every child view
 * through init, using colors decoded from the encodedShorts table and sizes converted from dp. The
 * text setters write into the TextViews. setBookIcon starts a thread running an ImageFetchTask,
 * which later posts a BitmapPostTask that calls back into roundCorners and getIconView on the main
 * thread. The static accessors take Object so those tasks can reach the private members.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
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
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;
import com.km.sophix.SophixGate;

/**
 * 书籍信息按钮控件
 * 包含一个图标、书名、作者和简介。
 */


public class BookInfoButton extends LinearLayout {

	/// 编码后的字符串数据
	private static final short[] encodedShorts = {
			2808, 2794, 2719, 2794, 2713, 2793, 2795, 535, 512, 525, 512, 513, 512, 626, 2891, 2859, 2857, 2859, 2908, 2860, 2904, 1338,
			1327, 1324, 1324, 1324, 1313, 1375, 1638, 1539, 1654, 1536, 1537, 1539, 1650, 801, 836, 817, 839, 838, 836, 821, 399, 410, 409,
			409, 409, 404, 490, 1617, 1603, 1612, 1617, 1551, 1617, 1607, 1616, 1611, 1604, 1551, 1615, 1607, 1606, 1611, 1623, 1615,
			2965, 2951, 3058, 2951, 3060, 2948, 2950, 1327, 1336, 1333, 1336, 1337, 1336, 1354, 692, 724, 726, 724, 675, 723, 679, 19483,
			-31934, -931
	};

	/**
	 * Each color name is decoded once, during class initialization, from a slice of encodedShorts
	 * starting at the given offset. encodedShorts is declared above these fields, so it is already
	 * set when getEncodedShorts runs here; if it were moved below them, the decoders would see
	 * null.
	 */
	private static final String COLOR_ON_SURFACE = SafeViewCalls.decodeShorts(getEncodedShorts(), 0, SystemUiHelper.SEED ^ 0x25a, 2779);
	private static final String COLOR_ON_SURFACE_VARIANT = ViewUtils.decodeChars(getEncodedShorts(), 7, CastUtils.code ^ 0x25a, 564);
	private static final String COLOR_OUTLINE_VARIANT = SafeCallHelper.decodeChars(getEncodedShorts(), 14, ViewHelper.seed ^ 0xfffffe2d, 2920);
	private static final String COLOR_PRIMARY = CrashGateB.decodeText(getEncodedShorts(), 21, UiHelper.seed ^ 0xfffffc95, 1305);
	private static final String COLOR_SURFACE_CONTAINER = SafeCallHelper.decodeChars(getEncodedShorts(), 28, ViewActionUtils.flag ^ 0xfffffe5e, 1605);

	// --- UI 组件 ---
	private ImageView iconView;
	private TextView bookName;
	private TextView bookAuthor;
	private TextView bookIntro;


	public BookInfoButton(Context context) {
		super(context);
		init(context);
	}

	public BookInfoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private int dp(int value) {
		// Converts dp to pixels using the display metrics and truncates toward zero, so 5 dp at
		// density 2.75 gives 13.75 and becomes 13.
		return (int) CrashGateB.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, WidgetHelper.displayMetrics(ViewCallHelper.getResourcesSafe(this)));
	}

	// 圆角半径以 dp 为单位
	private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float strokeWidthParam) {
		// The radius argument is multiplied by the display density, so it is in dp: a radius of 8
		// at density 2.0 draws 16-pixel corners.
		float density = strokeWidthParam * CryptoUtils.getDensity(WidgetHelper.displayMetrics(ViewCallHelper.getResourcesSafe(this)));
		// Draws into a new bitmap of the same width and height, so the input bitmap is left
		// unchanged.
		Bitmap createBitmap = ViewCallHelper.createBitmapSafe(ViewActionUtils.getBitmapWidth(bitmap), CastUtils.getBitmapHeight(bitmap), com.welrivan.qcatbox.Utils.ViewUtils.getBitmapConfig());
		Canvas canvas = new Canvas(createBitmap);
		Paint paint = new Paint();
		ViewCallHelper.setPaintAntiAlias(paint, true);
		float f = 0;
		RectF rectF = new RectF(f, f, ViewActionUtils.getBitmapWidth(bitmap), CastUtils.getBitmapHeight(bitmap));
		// The rounded rectangle must be drawn before the Xfermode is set and the source bitmap is
		// drawn, because the transfer mode combines the bitmap with the shape already on the
		// canvas. The anti-aliased paint keeps the curved edges smooth.
		CryptoUtils.drawRoundRectSafe(canvas, rectF, density, density, paint);
		ShareMiscUtils.setXfermode(paint, new PorterDuffXfermode(SystemUiHelper.srcInMode()));
		CastUtils.drawBitmap(canvas, bitmap, f, f, paint);
		return createBitmap;
	}

	private void init(Context context) {
		// 按钮基本属性
		ViewUtils.setClipToOutlineGated(this, true);
		WidgetHelper.setClipChildren(this, true);
		CryptoUtils.setOrientation(this, HORIZONTAL);
		WidgetHelper.setLinearMinHeight(this, (UiHelper.seed ^ 0xfffffc83) & 0xFFFFFFFF);
		// The same value is used for left and right padding, and another for top and bottom, so
		// the content sits symmetrically.
		ViewHelper.setInfoPadding(this, dp(ViewCallHelper.magic ^ 0x359), dp(ContextHelper.contextKey ^ 0xffffff83), dp(ViewCallHelper.magic ^ 0x359), dp(ContextHelper.contextKey ^ 0xffffff83));

		GradientDrawable background = new GradientDrawable();
		SophixGate.setCornerRadiusGated(background, dp(ViewCallHelper.magic ^ 0x359));
		UiHelper.setDrawableColor(background, ShareMiscUtils.parseColor(CryptoUtils.xorToString(getEncodedShorts(), 35, UiHelper.seed ^ 0xfffffc95, 770)));

		// --- 创建水波纹效果 ---
		// 1. 遮罩 - 一个与背景形状匹配的 Drawable
		GradientDrawable rippleContent = new GradientDrawable();
		// The mask gets the same corner radius as the background, so the ripple is clipped to the
		// rounded outline the card shows.
		SophixGate.setCornerRadiusGated(rippleContent, dp(ViewCallHelper.magic ^ 0x359));
		int fillValue = SafeViewCalls.counter ^ 0xfffffcda;
		UiHelper.setDrawableColor(rippleContent, fillValue);

		// 2. 水波纹颜色：保留 RGB，透明度设为 0x1F
		int rippleColorInt = ShareMiscUtils.parseColor(ContextHelper.decodeShorts(getEncodedShorts(), 42, CryptoHelper.sSeed ^ 0x382, 428));
		// For example, a parsed color of 0xFF6750A4 becomes 0x1F6750A4: the same hue with an alpha
		// of 31 out of 255, about 12 percent opacity.
		int rippleColorWithAlpha = (rippleColorInt & 0x00FFFFFF) | 0x1F000000;
		ColorStateList rippleColor = UiHelper.colorStateList(rippleColorWithAlpha);

		// 3. RippleDrawable
		// 当传入遮罩 (rippleContent != null) 时，水波纹效果会被裁剪到该 Drawable 的形状内
		RippleDrawable compositeDrawable = new RippleDrawable(rippleColor, background, rippleContent);

		// --- 创建布局 ---
		// 图标容器
		LinearLayout textContainer = new LinearLayout(context);
		// A zero width with a layout weight makes the horizontal LinearLayout split its leftover
		// width between this container and infoContainer in proportion to their weights.
		LayoutParams textContainerParams = new LayoutParams(0, (ViewCallHelper.magic ^ 0xfffffcb7) & 0xFFFFFFFF, 1);
		SystemUiHelper.setLinearLayoutParams(textContainer, textContainerParams);

		// 书籍文本
		LinearLayout infoContainer = new LinearLayout(context);
		LayoutParams infoContainerParams = new LayoutParams(0, (ViewCallHelper.magic ^ 0xfffffcb7) & 0xFFFFFFFF, SystemUiHelper.SEED ^ 0x25f);
		SystemUiHelper.setLinearLayoutParams(infoContainer, infoContainerParams);
		SafeViewCalls.setLinearGravity(infoContainer, com.km.encryption.generator.ViewHelper.sCode ^ 0xfffffc9b);
		SystemUiHelper.setOrientation(infoContainer, VERTICAL);
		// Only left padding is set, which leaves a gap between the text column and the icon on its
		// left.
		ViewCallHelper.setPaddingSafe(infoContainer, dp(ContextHelper.contextKey ^ 0xffffff83), 0, 0, 0);

		// --- 填充布局 ---
		// 图标
		iconView = new ImageView(context);
		LayoutParams iconParams = new LayoutParams(fillValue, (ViewCallHelper.magic ^ 0xfffffcb7) & 0xFFFFFFFF);
		HttpHelper.setMarginStart(iconParams, dp(ContextHelper.contextKey ^ 0xffffff83));
		ViewHelper.setLayoutParams(getIconView(this), iconParams);
		CastUtils.setScaleType(getIconView(this), CastUtils.centerCropScaleType());
		// The container named textContainer holds only the icon; the text views go into
		// infoContainer.
		CastUtils.addView(textContainer, iconView);

		// 书籍名称
		bookName = new TextView(context);
		ContextHelper.setTypeface(getBookName(this), ViewUtils.createTypeface(PayRuntimeHelper.decodeShorts(getEncodedShorts(), 49, AliIoHelper.limit ^ 0xfffffe2d, 1570), 1));
		SystemUiHelper.setTextColor(getBookName(this), ShareMiscUtils.parseColor(ContextHelper.decodeShorts(getEncodedShorts(), 66, AliStringHelper.level ^ 0xffffff0a, 2998)));
		ViewCallHelper.setTextSizeSafe(getBookName(this), SystemUiHelper.SEED ^ 0x25f, ViewCallHelper.magic ^ 0x359);

		ViewUtils.setLetterSpacingValue(getBookName(this), 0.01f);
		CastUtils.addView(infoContainer, getBookName(this));

		// 书籍作者
		bookAuthor = new TextView(context);
		ViewCallHelper.setTextSizeSafe(getBookAuthor(this), SystemUiHelper.SEED ^ 0x25f, SophixGate.gateKey ^ 0x343);
		// One decoded color string is kept in secondaryColor and used for both the author and the
		// intro text, so the two always match.
		String secondaryColor = SophixGate.decodeChars(getEncodedShorts(), 73, SafeCallHelper.magicValue ^ 0x242, 1292);
		SystemUiHelper.setTextColor(getBookAuthor(this), ShareMiscUtils.parseColor(secondaryColor));
		ViewActionUtils.setViewPadding(getBookAuthor(this), 0, dp(SophixGate.gateKey ^ 0x349), 0, 0);
		CastUtils.addView(infoContainer, getBookAuthor(this));

		// 分隔线
		View separator = new View(context);
		com.welrivan.qcatbox.Utils.ViewUtils.setViewLayoutParams(separator, new LayoutParams(fillValue, dp(1)));
		ViewCallHelper.setBackgroundColorSafe(separator, ShareMiscUtils.parseColor(ContextHelper.decodeShorts(getEncodedShorts(), 80, HttpHelper.defaultValue ^ 0x160, 663)));
		// The cast relies on the params read back being the LinearLayout LayoutParams assigned
		// just above. Their margins are changed, and they are assigned again so the view picks up
		// the new margins.
		LayoutParams separatorParams = (LayoutParams) HttpHelper.getLayoutParams(separator);
		UiHelper.setMargins(separatorParams, 0, dp(ViewUtils.utilKey ^ 0x37e), 0, dp(ViewUtils.utilKey ^ 0x37e));
		com.welrivan.qcatbox.Utils.ViewUtils.setViewLayoutParams(separator, separatorParams);
		CastUtils.addView(infoContainer, separator);

		// 书籍简介
		bookIntro = new TextView(context);
		SystemUiHelper.setTextColor(getBookIntro(this), ShareMiscUtils.parseColor(secondaryColor));
		ViewCallHelper.setTextSizeSafe(getBookIntro(this), SystemUiHelper.SEED ^ 0x25f, ContextHelper.contextKey ^ 0xffffff83);
		ViewUtils.setLineSpacingGated(getBookIntro(this), dp(SystemUiHelper.SEED ^ 0x25f), 1f);
		SafeViewCalls.setTextMaxLines(getBookIntro(this), ShareMiscUtils.flag ^ 0x176);
		CastUtils.addView(infoContainer, getBookIntro(this));

		// --- 组合 ---
		LayoutParams params = new LayoutParams(fillValue, dp(ReflectHelper.keyMask ^ 0x32a));
		UiHelper.setMargins(params, dp(ViewUtils.utilKey ^ 0x37e), dp(HttpHelper.defaultValue ^ 0x161), dp(ViewUtils.utilKey ^ 0x37e), dp(HttpHelper.defaultValue ^ 0x161));
		com.welrivan.qcatbox.Utils.ViewUtils.setViewLayoutParams(this, params);
		// The ripple drawable wraps the rounded background, so the fill color, the corners and the
		// touch feedback all come from this one drawable.
		com.km.encryption.generator.ViewHelper.setBackgroundDrawable(this, compositeDrawable);
		AliIoHelper.setElevation(this, dp(1));

		// The children are added in this order, icon container first, so in horizontal orientation
		// the icon sits at the start, before the text column.
		CipherHelper.addChildView(this, textContainer);
		CipherHelper.addChildView(this, infoContainer);
	}


	/**
	 * Each static accessor casts its argument to BookInfoButton, so any other type throws
	 * ClassCastException.
	 */
	public static TextView getBookName(Object button) {
		return ((BookInfoButton) button).bookName;
	}

	public static TextView getBookAuthor(Object button) {
		return ((BookInfoButton) button).bookAuthor;
	}

	public static int dpOf(Object button, int i) {
		return ((BookInfoButton) button).dp(i);
	}

	/**
	 * Each run of init builds new child views, reassigns the view fields and adds the new children
	 * to this layout. The constructors already run it once.
	 */
	public static void callInit(Object button, Object context) {
		((BookInfoButton) button).init((Context) context);
	}

	public static short[] getEncodedShorts() {
		return encodedShorts;
	}

	public static TextView getBookIntro(Object button) {
		return ((BookInfoButton) button).bookIntro;
	}

	public static ImageView getIconView(Object button) {
		return ((BookInfoButton) button).iconView;
	}

	public static Bitmap roundCorners(Object button, Object bitmap, float radius) {
		return ((BookInfoButton) button).getRoundedCornerBitmap((Bitmap) bitmap, radius);
	}

	public void setBookName(String name) {
		com.km.encryption.generator.ViewHelper.setText(getBookName(this), name);
	}

	public void setBookAuthor(String author) {
		// The author text is built by appending a prefix decoded from encodedShorts and then the
		// author string, so the TextView shows that prefix followed by the name.
		com.km.encryption.generator.ViewHelper.setText(getBookAuthor(this), com.km.encryption.generator.ViewHelper.toStringOf(SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(), CipherHelper.decodeShorts(getEncodedShorts(), 87, CryptoUtils.flag ^ 0x114, 839)), author)));
	}

	public void setBookIntro(String subtitle) {
		com.km.encryption.generator.ViewHelper.setText(getBookIntro(this), subtitle);
	}


	// 在后台线程下载图标
	public void setBookIcon(String url) {
		// Each call starts a new thread for the download and returns at once. The icon is set
		// later on the main thread, after ImageFetchTask decodes the image and BitmapPostTask
		// rounds its corners.
		ImageFetchTask taskiconIUrl = new ImageFetchTask(this, url);
		Thread threadMyTasks = new Thread(taskiconIUrl);
		SafeCallHelper.startThreadIfSafe(threadMyTasks);
	}
}
