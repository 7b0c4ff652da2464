/*
 * Finishes a download. run() dismisses the BookDownloadDialog, shows a toast, then passes
 * finalPath to the dialog's OnDownloadCompleteListener. The dialog is never stored. It is reached
 * through owner, then BookDownloadDialogInner.accessOuter, then BookDownloadCallback.accessOuter,
 * with each hop behind its own gated static accessor. All three fields are set once in the
 * constructor and only read after that.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.social.adapter.ViewActionUtils;
import com.welrivan.qcatbox.ProtectedBridge;
import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

/**
 * Runnable for a finished download. It closes the dialog, shows a toast built from the display
 * title plus a decoded suffix, and then hands finalPath to the completion listener when one is
 * set.
 */
class ResultCompleteTask implements Runnable {
	/**
	 * Read only through encodedShortsOf and decoded from offset 0, with a key taken from
	 * ErrorText.seed.
	 */
	private static final short[] encodedShorts = {971, 19936, -29546, -30200, 22573, 22631, 25083};

	private final BookDownloadDialogInner owner;
	private final String displayTitle;
	private final String finalPath;

	ResultCompleteTask(BookDownloadDialogInner owner, String displayTitle, String finalPath) {
		this.owner = owner;
		this.displayTitle = displayTitle;
		this.finalPath = finalPath;
		// This branch only prints a parsed value and sets no field.
		int i = ProtectedBridge.bridgeFlag();
		if (i >= 0) {
			Double d = Double.valueOf(ViewActionUtils.decryptString("WVq6SvC8Ph99388yS"));
			System.out.println(d);
		}
	}

	// Each accessor yields null when its guard value is out of range.
	public static String displayTitleOf(Object o) {
		int i = UiHelper.sophixKey();
		if (i < 0) {
			return ((ResultCompleteTask) o).displayTitle;
		}
		return null;
	}

	/**
	 * Takes the dialog, not this task, so it must get dialogOf output. Any other object throws
	 * ClassCastException, while null passes the cast and goes to accessListener.
	 */
	public static BookDownloadDialog.OnDownloadCompleteListener listenerOf(Object o) {
		int i = UiHelper.sophixKey();
		if (i <= 0) {
			return BookDownloadDialog.accessListener((BookDownloadDialog) o);
		}
		return null;
	}

	public static BookDownloadDialog dialogOf(Object o) {
		int i = AliIoHelper.xorConst();
		if (i > 0) {
			return BookDownloadCallback.accessOuter((BookDownloadCallback) o);
		}
		return null;
	}

	/**
	 * Hands out the shared static array itself, not a copy, so anything written into it changes
	 * every later toast.
	 */
	public static short[] encodedShortsOf() {
		int i = CryptoHelper.getMask();
		if (i < 0) {
			return encodedShorts;
		}
		return null;
	}

	public static Context contextOf(Object o) {
		int i = CrashGateB.crashFlag();
		if (i <= 0) {
			return BookDownloadDialog.accessContext((BookDownloadDialog) o);
		}
		return null;
	}

	public static BookDownloadDialogInner ownerOf(Object o) {
		int i = ReflectHelper.reflectFlag();
		if (i >= 0) {
			return ((ResultCompleteTask) o).owner;
		}
		return null;
	}

	public static String finalPathOf(Object o) {
		int i = ContextHelper.contextFlag();
		if (i >= 0) {
			return ((ResultCompleteTask) o).finalPath;
		}
		return null;
	}

	/**
	 * Needs reflectFlag() strictly positive, while ownerOf also accepts zero. When
	 * ShareMiscUtils.flag equals 0x2d1, reflectFlag() is 0, so the owner is found but the callback
	 * comes back null.
	 */
	public static BookDownloadCallback callbackOf(Object o) {
		int i = ReflectHelper.reflectFlag();
		if (i > 0) {
			return BookDownloadDialogInner.accessOuter((BookDownloadDialogInner) o);
		}
		return null;
	}

	@Override
	public void run() {
		// The dialog is dismissed first, so the toast and the listener run after it is closed. The
		// owner, callback and dialog chain is walked again at each use instead of being kept in a
		// local.
		AliStringHelper.dismiss(dialogOf(callbackOf(ownerOf(this))));
		// The suffix is decoded from offset 0 with key 1003. Its length is CrashGateB.defaultValue
		// ^ 0x266, which is 609 ^ 0x266 = 0x261 ^ 0x266 = 7, so all seven entries of encodedShorts
		// are read. The duration 1 is Toast.LENGTH_LONG.
		ViewCallHelper.showToastSafe(ContextHelper.makeToast(contextOf(dialogOf(callbackOf(ownerOf(this)))),
				ViewHelper.toStringOf(SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(),
						displayTitleOf(this)),
						ViewHelper.decodeChars(encodedShortsOf(), 0, CrashGateB.defaultValue ^ 0x266, 1003))), 1));
		// If any accessor's guard fails, this is null and the listener is not notified.
		BookDownloadDialog.OnDownloadCompleteListener listener = listenerOf(dialogOf(callbackOf(ownerOf(this))));
		if (listener != null) {
			// The listener is looked up again here instead of reusing the local checked above.
			SystemUiHelper.notifyComplete(listenerOf(dialogOf(callbackOf(ownerOf(this)))),
					finalPathOf(this));
		}
	}

}
