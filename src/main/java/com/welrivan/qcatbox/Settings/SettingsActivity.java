/*
 * Builds a settings screen in code: a vertical root holds a top bar and a scrolling column of
 * section labels and list buttons, and each button gets its own click listener. onCreate first
 * checks the activity, then stores it in a static field and makes sure the config file exists
 * before it builds any view. Label, button and file-name text is decoded from one shared short
 * array, each piece read from its own offset. Static helpers let other classes convert dp, build
 * views on a given activity, and write or read the config file. Writing goes through the stored
 * activity, so onCreate must have run first.
 */
package com.welrivan.qcatbox.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.welrivan.qcatbox.Settings.UI.CatListButton;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.UI.SystemUiHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public class SettingsActivity extends Activity {

	/**
	 * Holds the most recently created instance. writeConfig reads it through getContext, so a save
	 * before any onCreate has no directory to resolve against.
	 */
	private static Context context;

	// ── Palette ──────────────────────────────────────────────────────────────
	private static final int COLOR_SURFACE         = 0xFFFEF7FF;
	private static final int COLOR_SURFACE_CONT    = 0xFFF3EDF7;
	private static final int COLOR_ON_SURFACE      = 0xFF1D1B20;
	private static final int COLOR_ON_SURFACE_VAR  = 0xFF49454F;
	private static final int COLOR_PRIMARY         = 0xFF6750A4;
	private static final int COLOR_ON_PRIMARY      = 0xFFFFFFFF;
	private static final int COLOR_OUTLINE_VAR     = 0xFFCAC4D0;

	/**
	 * One shared table that every decode call in this class reads from, each at its own start
	 * offset. The top bar reads offsets 0 and 1, the config file name starts at 3, and the section
	 * texts start at 14 and beyond, so the entries must stay in place.
	 */
	private static final short[] encodedData = { 10076, -30401, 32239, 931, 911, 910, 902, 905, 903, 974, 906, 915, 911, 910, 21993, 18964, 22185, 18772, 18566, -30753, -29608, -30011, 19910, 19877, -30016, 19583, -31962, 25642, 21072, 19650, 25420, 23321, 17636, 24846, -28141, 31876, -30008, -30633, -31032, -24766, 29141, 20491, 20603, 22319, 23775, -31552, 24240, 19299, 24178, 21890, 29636, 23167, 24747, 25446, 27963, 24411, 18618, 18865, 25446, 23120, -29269, 18516, -30430, 21615, 24947, 20847, 23815, 22263, 28891, -29776, 23003, -29693, 21492, 31033, 22745, 32317, 30836, 22838, 17960, -31341, 23140, 25513, -28492, 32291 };


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The check runs before super.onCreate. When it fails, the process exit and finish run and
		// onCreate returns without ever calling super.onCreate or building any view.
		if (!ViewHelper.isContextValid(SettingsActivity.this))
		{
			UiHelper.exitProcess(0);
			CryptoHelper.finishActivity(SettingsActivity.this);
			return;
		}
		super.onCreate(savedInstanceState);

		// This must be set before createConfig and before any click listener can call saveConfig,
		// because writeConfig resolves its directory through this field.
		SettingsActivity.context = this;
		try {
			// Any IOException is swallowed, so the screen is still built when the file can't be
			// created; a later read then falls back to its empty result.
			createConfig(this);
		} catch (IOException e) {
		}
		// ── Edge-to-edge ─────────────────────────────────────────────────────
		ViewActionUtils.drawSystemBarBackgrounds(ViewHelper.getWindow(SettingsActivity.this));
		Window window = ViewHelper.getWindow(SettingsActivity.this);
		// This one computed color is shared by the status bar, the navigation bar and the root
		// background, so they always match.
		int surfaceColor = 0x10bb3 ^ com.welrivan.qcatbox.Utils.ViewUtils.viewKey;
		SafeCallHelper.setStatusBarColorIfSafe(window, surfaceColor);
		CryptoUtils.setNavigationBarColorSafe(ViewHelper.getWindow(SettingsActivity.this), surfaceColor);
		HttpHelper.setSystemUiVisibility(CipherHelper.getDecorView(ViewHelper.getWindow(SettingsActivity.this)), SophixGate.gateKey ^ 0x235d);

		// ── Root (vertical LinearLayout) ─────────────────────────────────────
		LinearLayout root = new LinearLayout(SettingsActivity.this);
		SystemUiHelper.setOrientation(root, LinearLayout.VERTICAL);
		HttpHelper.setBackgroundColor(root, surfaceColor);
		// The root, the scroll view and the width of the content column all share this size.
		int layoutSize = ShareMiscUtils.flag ^ 0xfffffe8a;
		SystemUiHelper.setLinearLayoutParams(root, new LinearLayout.LayoutParams(layoutSize, layoutSize));

		// ── Top App Bar ───────────────────────────────────────────────────────
		CastUtils.addView(root, buildTopBar());

		// ── Scroll content ────────────────────────────────────────────────────
		ScrollView scroll = new ScrollView(SettingsActivity.this);
		ViewActionUtils.setScrollViewLayoutParams(scroll, new LinearLayout.LayoutParams(layoutSize, layoutSize));
		CrashGateB.setVerticalScrollBarEnabled(scroll, false);
		CipherHelper.applyOverScrollMode(scroll, CryptoUtils.flag ^ 0x115);

		LinearLayout content = new LinearLayout(SettingsActivity.this);
		SystemUiHelper.setOrientation(content, LinearLayout.VERTICAL);
		int pad = dpValue(SettingsActivity.this, SafeViewCalls.counter ^ 0x335);
		float gap = CrashGateB.defaultValue ^ 0x269;
		// Left, right and bottom padding share the same value. The top padding is the separate gap
		// value, which also becomes each button's bottom margin.
		ViewCallHelper.setPaddingSafe(content, pad, dpValue(SettingsActivity.this, gap), pad, pad);
		int contentHeight = WidgetHelper.OFFSET ^ 0x104;
		SystemUiHelper.setLinearLayoutParams(content, new LinearLayout.LayoutParams(layoutSize, contentHeight));

		// ── Section 1 ─────────────────────────────────────────────────────────
		ViewGroup.MarginLayoutParams sectionLp = new LinearLayout.LayoutParams(layoutSize, contentHeight);
		sectionLp.bottomMargin = dpValue(SettingsActivity.this, gap);

		// Each section is a label followed by its buttons, added in that order. The vertical
		// LinearLayout shows them top to bottom in insertion order.
		CastUtils.addView(content, sectionLabel(SettingsActivity.this, ViewUtils.decodeChars(getEncodedData(), 14, ViewActionUtils.flag ^ 0xfffffe5b, 1178)));

		CatListButton btnExport = new CatListButton(SettingsActivity.this);
		// The first decoded string is the button's main text and the second its secondary text,
		// read from offsets 16 and 20 of the shared table.
		AliStringHelper.setContent(btnExport, ShareMiscUtils.decodeShorts(getEncodedData(), 16, HttpHelper.defaultValue ^ 0x163, 2010), com.welrivan.qcatbox.Utils.ViewUtils.decodeShorts(getEncodedData(), 20, CryptoHelper.sSeed ^ 0x38e, 803));
		// Each listener receives this activity, so its handler can reach the activity's helpers.
		ViewActionUtils.setButtonOnClickListener(btnExport, new ExportClickListener(SettingsActivity.this));
		SophixGate.addViewWithParams(content, btnExport, sectionLp);

		CatListButton btnImport = new CatListButton(SettingsActivity.this);
		AliStringHelper.setContent(btnImport, CrashGateB.decodeText(getEncodedData(), 31, HttpHelper.defaultValue ^ 0x162, 2666), ContextHelper.decodeShorts(getEncodedData(), 36, CipherHelper.seed ^ 0x3b9, 1851));
		ViewActionUtils.setButtonOnClickListener(btnImport, new ImportClickListener(SettingsActivity.this));
		SophixGate.addViewWithParams(content, btnImport, sectionLp);

		// ── Section 2 ─────────────────────────────────────────────────────────
		CastUtils.addView(content, sectionLabel(SettingsActivity.this, com.welrivan.qcatbox.Utils.ViewUtils.decodeShorts(getEncodedData(), 43, AliStringHelper.level ^ 0xffffff0f, 3191)));

		CatListButton btnSection2Item = new CatListButton(SettingsActivity.this);
		AliStringHelper.setContent(btnSection2Item, com.welrivan.qcatbox.Utils.ViewUtils.decodeShorts(getEncodedData(), 45, CipherHelper.seed ^ 0x3b9, 1322), ViewCallHelper.decodeChars(getEncodedData(), 52, ViewUtils.utilKey ^ 0x365, 1631));
		ViewActionUtils.setButtonOnClickListener(btnSection2Item, new EditDialogListener(SettingsActivity.this));
		SophixGate.addViewWithParams(content, btnSection2Item, sectionLp);

		// ── Section 3 ─────────────────────────────────────────────────────────
		CastUtils.addView(content, sectionLabel(SettingsActivity.this, WidgetHelper.decodeChars(getEncodedData(), 71, ViewHelper.seed ^ 0xfffffe28, 349)));

		CatListButton btnSection3Item = new CatListButton(SettingsActivity.this);
		AliStringHelper.setContent(btnSection3Item, CipherHelper.decodeShorts(getEncodedData(), 73, PayRuntimeHelper.gate ^ 0xfffffe49, 2824), ReflectHelper.decodeString(getEncodedData(), 76, SafeCallHelper.magicValue ^ 0x24d, 2253));
		ViewActionUtils.setButtonOnClickListener(btnSection3Item, new UriIntentClickListener(SettingsActivity.this));
		SophixGate.addViewWithParams(content, btnSection3Item, sectionLp);

		// ── 组装 ──────────────────────────────────────────────────────────────
		SafeCallHelper.addViewIfSafe(scroll, content);
		CastUtils.addView(root, scroll);
		ViewCallHelper.setContentViewSafe(SettingsActivity.this, root);
	}

	// ════════════════════════════════════════════════════════════════════════
	//  Top App Bar
	// ════════════════════════════════════════════════════════════════════════
	private View buildTopBar()
	{
		FrameLayout bar = new FrameLayout(SettingsActivity.this);
		// The bar is a FrameLayout, so the back button, title and divider overlap and are placed
		// only by their own gravity and margins.
		ShareMiscUtils.setFrameBackgroundColor(bar, CipherHelper.seed ^ 0xfffef441);

		int barHeight = dpValue(SettingsActivity.this, ViewActionUtils.flag ^ 0xfffffe19);
		int barWidth = AliStringHelper.level ^ 0xf2;
		WidgetHelper.setFrameLayoutParams(bar, new LinearLayout.LayoutParams(barWidth, barHeight));
		// The elevation is zero, so the bar casts no shadow; the one-pixel divider added last
		// marks its lower edge instead.
		SafeViewCalls.setFrameElevation(bar, 0);

		// ── Back button ──
		TextView backBtn = new TextView(SettingsActivity.this);
		com.km.encryption.generator.ViewHelper.setText(backBtn, CryptoHelper.decodeChars(getEncodedData(), 0, 1, 1740));
		// The back arrow and the title share the same text size, size unit and color computed
		// here.
		float textSize = HttpHelper.defaultValue ^ 0x171;
		int textUnit = SophixGate.gateKey ^ 0x34f;
		ViewCallHelper.setTextSizeSafe(backBtn, textUnit, textSize);
		int textColor = CipherHelper.seed ^ 0xff1d189e;
		SystemUiHelper.setTextColor(backBtn, textColor);
		AliStringHelper.setGravity(backBtn, ReflectHelper.keyMask ^ 0x39b);
		int backSize = dpValue(SettingsActivity.this, AliStringHelper.level ^ 0xffffff3d);
		// Both width and height come from one dp value, so the back button's tap area is square.
		FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(backSize, backSize);
		backLp.gravity = 8388627; // Gravity.START | Gravity.CENTER_VERTICAL
		backLp.leftMargin = dpValue(SettingsActivity.this, ProtectedBridge.bridgeKey ^ 0xfffffea3);
		com.welrivan.qcatbox.Utils.ViewUtils.setViewLayoutParams(backBtn, backLp);
		SystemUiHelper.setClickable(backBtn, true);
		ViewUtils.setFocusableGated(backBtn, true);
		// Ripple background resolved from the theme attribute
		TypedValue outValue = new TypedValue();
		Resources.Theme theme = CipherHelper.getTheme(SettingsActivity.this);
		// The theme attribute is resolved into outValue with the reference followed, and the
		// resource id read from it below becomes the button's background.
		AliStringHelper.resolveTheme(theme, 0x10107d6 ^ ReflectHelper.keyMask, outValue, true);
		ViewCallHelper.setBackgroundResourceSafe(backBtn, com.km.encryption.generator.ViewHelper.getResourceId(outValue));
		// Tapping the back button is handled by ActivityClickListener, which is given this
		// activity.
		ReflectHelper.setOnClickListener(backBtn, new ActivityClickListener(SettingsActivity.this));
		SafeCallHelper.addViewIfSafe(bar, backBtn);

		// ── Title ──
		TextView title = new TextView(SettingsActivity.this);
		com.km.encryption.generator.ViewHelper.setText(title, SophixGate.decodeChars(getEncodedData(), 1, ShareMiscUtils.flag ^ 0x177, 641));
		ViewCallHelper.setTextSizeSafe(title, textUnit, textSize);
		ContextHelper.setTypeface(title, com.welrivan.qcatbox.Utils.ViewUtils.getBoldTypeface());
		SystemUiHelper.setTextColor(title, textColor);
		int titleSize = CastUtils.code ^ 0xfffffda3;
		FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(titleSize, titleSize);
		titleLp.gravity = 8388627; // Gravity.START | Gravity.CENTER_VERTICAL
		// The title's left margin is computed separately from the back button's, so that it starts
		// to the right of the button instead of overlapping it.
		titleLp.leftMargin = dpValue(SettingsActivity.this, AliIoHelper.limit ^ 0xfffffe04);
		com.welrivan.qcatbox.Utils.ViewUtils.setViewLayoutParams(title, titleLp);
		SafeCallHelper.addViewIfSafe(bar, title);

		// ── Bottom divider ──
		View divider = new View(SettingsActivity.this);
		ViewCallHelper.setBackgroundColorSafe(divider, WidgetHelper.OFFSET ^ 0x353a2a);
		// The divider is as wide as the bar and 1 dp tall. It is drawn at 30% alpha, so its color
		// shows only faintly.
		FrameLayout.LayoutParams dividerLp = new FrameLayout.LayoutParams(barWidth, dpValue(SettingsActivity.this, 1));
		dividerLp.gravity = 80; // Gravity.BOTTOM
		com.welrivan.qcatbox.Utils.ViewUtils.setViewLayoutParams(divider, dividerLp);
		com.km.encryption.generator.ViewHelper.setAlpha(divider, 0.3F);
		SafeCallHelper.addViewIfSafe(bar, divider);
		return bar;
	}
	// ════════════════════════════════════════════════════════════════════════
	//  Section Label
	// ════════════════════════════════════════════════════════════════════════
	private View buildSectionLabel(final String text)
	{
		TextView tv = new TextView(SettingsActivity.this);
		ViewCallHelper.setTextSizeSafe(tv, SystemUiHelper.SEED ^ 0x25f, ViewActionUtils.flag ^ 0xfffffe57);
		ContextHelper.setTypeface(tv, com.welrivan.qcatbox.Utils.ViewUtils.getBoldTypeface());
		SystemUiHelper.setTextColor(tv, 0x98aeee ^ PayRuntimeHelper.gate);
		com.km.encryption.generator.ViewHelper.setText(tv, text);
		int labelSize = CipherHelper.seed ^ 0xfffffc40;
		// Width and height share one value. Only the left, top and bottom margins are set below,
		// so the right margin stays at its default of zero.
		LinearLayout.MarginLayoutParams lp = new LinearLayout.LayoutParams(labelSize,
																		   labelSize);
		float margin = ShareMiscUtils.flag ^ 0x17d;
		lp.leftMargin = dpValue(SettingsActivity.this, margin);
		lp.bottomMargin = dpValue(SettingsActivity.this, margin);
		lp.topMargin = dpValue(SettingsActivity.this, margin);
		com.welrivan.qcatbox.Utils.ViewUtils.setViewLayoutParams(tv, lp);
		ViewUtils.setElevation(tv, 0.02f);
		return tv;
	}

	// ════════════════════════════════════════════════════════════════════════
	//  工具方法
	// ════════════════════════════════════════════════════════════════════════
	private int dp(float d)
	{
		Resources r = ViewHelper.getResources(SettingsActivity.this);
		// The current display metrics are passed in, so the result follows the device density at
		// the time of the call.
		DisplayMetrics dm = WidgetHelper.displayMetrics(r);
		// The cast to int drops the fraction instead of rounding, so a value of 44.6 px becomes
		// 44.
		return (int)CrashGateB.applyDimension(
			   TypedValue.COMPLEX_UNIT_DIP, d, dm);
	}

	public static int dpValue(Object obj  , float d)
	{
		// The Object parameter is cast to SettingsActivity, so passing any other type throws
		// ClassCastException.
		SettingsActivity act = (SettingsActivity)obj;
		return act.dp(d);
	}

	public static Context getContext()
	{
		return context;
	}

	/**
	 * Writes str to a file in the data directory. FileWriter without the append flag replaces any
	 * earlier content. An IOException reaches the caller as an unchecked exception, so a failed
	 * write is not taken for a saved one.
	 */
	private static void writeConfig(String  str){
		try {
			// The file name is decoded exactly as in createConfig, so writes land in the same file
			// that onCreate created.
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(
				new File(SophixGate.dataDir(getContext()), AliIoHelper.decodeChars(getEncodedData(), 3, ShareMiscUtils.flag ^ 0x17e, 992))
			));
			try {
				AliStringHelper.writeLine(bufferedWriter, str);
				// The flush pushes buffered text to the FileWriter before the finally block closes
				// the writer. The close runs even when writeLine throws.
				ReflectHelper.flush(bufferedWriter);
			} finally {
				ViewHelper.closeWriter(bufferedWriter);
			}
		} catch(IOException  e){
			throw new RuntimeException(e);
		}
	}

	public static void saveConfig(Object  str)
	{
		// A non-String argument fails this cast with ClassCastException before any file is
		// touched.
		writeConfig((String) str);
	}

	/**
	 * The config file; a first start has none yet: it starts as an empty JSON object, which row 3 fills.
	 */
	public static File createConfig(Context context) throws IOException {
		File config = new File(SophixGate.dataDir(context), AliIoHelper.decodeChars(getEncodedData(), 3, ShareMiscUtils.flag ^ 0x17e, 992));
		// An existing file is left as it is, so saved settings survive a restart; only a missing
		// file is created with an empty object.
		if (!config.exists()) {
			FileWriter writer = new FileWriter(config);
			try {
				writer.write("{}");
			} finally {
				// The writer is closed in finally, so a failed write still releases the file. The
				// exception then propagates to the caller.
				writer.close();
			}
		}
		return config;
	}

	/**
	 * The value that row 3 edits, read from the config file under SaveResultListener's own file
	 * name and key; empty while the file or the key is missing.
	 */
	public static String configValue(Context context) {
		try {
			// A missing file, unreadable content or text that isn't a JSON object all end in the
			// catch below. A file that parses but lacks the key yields optString's empty default
			// instead.
			return new JSONObject(SafeCallHelper.readFileIfSafe(new File(SophixGate.dataDir(context), ReflectHelper.decodeString(SaveResultListener.getEncoded(), 0, ReflectHelper.keyMask ^ 897, 2083)))).optString(HttpHelper.decodeShorts(SaveResultListener.getEncoded(), 11, HttpHelper.defaultValue ^ 356, 1307));
		} catch (Exception e) {
			return HttpHelper.emptyString();
		}
	}

	public static short[]  getEncodedData(){
		// The array itself is returned, not a copy, so a caller that writes into it changes what
		// every later decode in this class reads.
		return encodedData;
	}


	public static View sectionLabel(Object obj ,  Object text){
		// Both arguments are cast, so obj must be a SettingsActivity and text a String, or a
		// ClassCastException is thrown.
		return ((SettingsActivity)obj).buildSectionLabel((String)text);
	}

	public static View topBar(Object obj){
		// Builds a new top bar on the given activity. Each call returns a fresh view tree, not the
		// one onCreate already added.
		return ((SettingsActivity)obj).buildTopBar();
	}
}
