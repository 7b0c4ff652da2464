/*
 * Runnable carrying a percentage, which it writes to a download dialog's progress bar and status
 * text. It keeps the BookDownloadDialogInner it was built with. run() goes from there to the outer
 * BookDownloadCallback through accessOuter, then to that callback's BookDownloadDialog and its
 * views, chaining mergeOwner, callbackOf, dialogOf and a view getter. The status text is the
 * percent written into a StringBuffer, followed by the characters decoded from encodedShorts. Each
 * accessor returns its value only when its probe passes and otherwise returns null or 0.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;
import io.github.zeroaicy.util.reflect.ReflectHelper;

class ProgressPercentUpdater implements Runnable {
	/**
	 * Starting point of both lookup chains in run(), read only through mergeOwner.
	 */
	private final BookDownloadDialogInner mergeCallback;
	/**
	 * Read twice in run() through percentOf, so a failed probe puts 0 on the bar and in the text.
	 */
	private final int percent;
	/**
	 * One-entry table returned by shortCodes and decoded in run() into the characters after the
	 * number.
	 */
	private static final short[] encodedShorts = { 0x543 };

	ProgressPercentUpdater(BookDownloadDialogInner mergeCallback,
                           int percent) {
		super();
		this.mergeCallback = mergeCallback;
		this.percent = percent;
		// State machine: 0x31 tests the probe value, 0xCC is the taken branch, 0xEF the other one
		int state = 0x650, result = 0, tmp = ViewCallHelper.computeFlag();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// Prints only when computeFlag() is zero or less.
					if (tmp <= result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					System.out.println(Long.decode(ViewActionUtils.decryptString("XH")));
					return;
				case 0xEF:
					return;
			}
		}
	}

	public static int percentOf(Object obj) {
		int state = 0x650, result = 0, tmp = UiHelper.sophixKey();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// Only a negative sophixKey() returns the stored percent; zero or positive
					// returns 0.
					if (tmp < result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					return ((ProgressPercentUpdater)obj).percent;
				case 0xEF:
					return 0;
			}
		}
	}

	public static BookDownloadCallback callbackOf(Object obj) {
		int state = 0x650, result = 0, tmp = WidgetHelper.mask();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// A negative mask() is needed to reach accessOuter; otherwise the chain in
					// run() carries on with null.
					if (tmp < result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					return BookDownloadDialogInner.accessOuter((BookDownloadDialogInner)obj);
				case 0xEF:
					return null;
			}
		}
	}

	public static BookDownloadDialogInner mergeOwner(Object obj) {
		int state = 0x650, result = 0, tmp = ViewUtils.getFlagMask();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// Needs getFlagMask() of zero or more to return the stored inner dialog.
					if (tmp >= result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					return ((ProgressPercentUpdater)obj).mergeCallback;
				case 0xEF:
					return null;
			}
		}
	}

	public static BookDownloadDialog dialogOf(Object obj) {
		int state = 0x650, result = 0, tmp = CryptoHelper.getMask();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// A negative getMask() is needed to reach the callback's dialog.
					if (tmp < result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					return BookDownloadCallback.getDialog((BookDownloadCallback)obj);
				case 0xEF:
					return null;
			}
		}
	}

	public static ProgressBar progressBarOf(Object obj) {
		int state = 0x650, result = 0, tmp = AliIoHelper.xorConst();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// A positive xorConst() returns the progress bar; zero or negative gives null.
					if (tmp > result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					return BookDownloadDialog.getProgressBar((BookDownloadDialog)obj);
				case 0xEF:
					return null;
			}
		}
	}

	public static TextView statusTextOf(Object obj) {
		int state = 0x650, result = 0, tmp = CipherHelper.maskValue();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// Returns the status view only when maskValue() is zero or less.
					if (tmp <= result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					return BookDownloadDialog.getStatusView((BookDownloadDialog)obj);
				case 0xEF:
					return null;
			}
		}
	}

	public static short[] shortCodes() {
		int state = 0x650, result = 0, tmp = UiHelper.sophixKey();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// Shares sophixKey() with percentOf but tests it differently. A key of zero
					// returns the table while percent reads 0, a negative key satisfies both, and
					// a positive key fails both.
					if (tmp <= result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					return encodedShorts;
				case 0xEF:
					return null;
			}
		}
	}

	@Override
	public void run() {
		// The chain is walked once per view, so every probe runs twice per call of run().
		SystemUiHelper.setProgress(progressBarOf(dialogOf(callbackOf(mergeOwner(this)))), percentOf(this));
		// The text is the percent appended to a new StringBuffer, then the characters decoded from
		// the one-entry table, converted to a String for setText.
		ViewHelper.setText(statusTextOf(dialogOf(callbackOf(mergeOwner(this)))), ViewHelper.toStringOf(SafeCallHelper.appendString(com.km.util2.ViewUtils.appendLong(new StringBuffer(), percentOf(this)), ViewHelper.decodeChars(shortCodes(), 0, 0x00000001, 0x566))));
		int state = 0x650, result = 0, tmp = ViewUtils.getFlagMask();
		for(;;) {
			switch (state ^= 0x661) {
				case 0x31:
					// Prints only when getFlagMask() is zero or less; otherwise run() ends after
					// updating both views.
					if (tmp <= result) {
						state = 0x6AD; break;
					}
				case 0x0E:
					state = 0x68E; break;
				case 0xCC:
					System.out.println(Integer.valueOf(UiHelper.decodeHexString("aOBgUv49DhQJr3cLhFXArntEaH4")));
					return;
				case 0xEF:
					return;
			}
		}
	}
}
