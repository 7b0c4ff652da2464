/*
 * Reports a failed book download on behalf of a dialog. When run, it follows owner, then the
 * owner's outer callback, then that callback's outer dialog through the static accessors. It
 * dismisses that dialog and shows a toast whose text is a decoded prefix followed by the stored
 * exception's message. Each accessor reads an int from another helper first.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;

import com.km.util2.ViewUtils;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

class DownloadErrorTask implements Runnable {
	/**
	 * Read only through encodedShortsOf and decoded in run from offset 0, with a key derived from
	 * ContextHelper.contextKey and the constant 2944.
	 */
	private static final short[] encodedShorts = {17803, -31491, 21169, -31067, 3002, 2976};

	private final BookDownloadDialogInner owner;
	private final Exception error;

	/**
	 * Both fields are final and set before the guard check below, so every accessor that reads
	 * them sees the values passed in here.
	 */
	DownloadErrorTask(BookDownloadDialogInner owner, Exception error) {
		this.owner = owner;
		this.error = error;
		int i = CastUtils.crashKey();
		if (i <= 0) {
			Long l = Long.decode(AliIoHelper.unscrambleLoop("NrpLP4oL"));
			System.out.println(l);
		}
	}

	// Each accessor yields null when its guard value is out of range.
	public static BookDownloadCallback callbackOf(Object o) {
		int i = com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask();
		if (i >= 0) {
			return BookDownloadDialogInner.accessOuter((BookDownloadDialogInner) o);
		}
		return null;
	}

	public static short[] encodedShortsOf() {
		int i = ProtectedBridge.bridgeFlag();
		if (i < 0) {
			return encodedShorts;
		}
		return null;
	}

	public static BookDownloadDialogInner ownerOf(Object o) {
		int i = com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask();
		if (i > 0) {
			return ((DownloadErrorTask) o).owner;
		}
		return null;
	}

	public static Context contextOf(Object o) {
		int i = CipherHelper.maskValue();
		if (i < 0) {
			return BookDownloadDialog.accessContext((BookDownloadDialog) o);
		}
		return null;
	}

	public static Exception errorOf(Object o) {
		int i = WidgetHelper.mask();
		if (i <= 0) {
			return ((DownloadErrorTask) o).error;
		}
		return null;
	}

	public static BookDownloadDialog dialogOf(Object o) {
		int i = ContextHelper.contextFlag();
		if (i > 0) {
			return BookDownloadCallback.accessOuter((BookDownloadCallback) o);
		}
		return null;
	}

	@Override
	public void run() {
		// Dismissal comes before the toast. The same owner, callback and dialog chain is walked
		// again on the next line to reach the dialog's context.
		AliStringHelper.dismiss(dialogOf(callbackOf(ownerOf(this))));
		// The message is assembled in a fresh StringBuffer: decoded prefix first, then the error
		// message, then converted to a String before the toast is made.
		ViewCallHelper.showToastSafe(ContextHelper.makeToast(contextOf(dialogOf(callbackOf(ownerOf(this)))),
				ViewHelper.toStringOf(SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(),
						ViewUtils.decodeChars(encodedShortsOf(), 0, ContextHelper.contextKey ^ 0xffffff89, 2944)),
						ViewCallHelper.getMessageSafe(errorOf(this)))), 1));
		// Runs only after the toast call has returned.
		int i = CrashGateB.crashFlag();
		if (i >= 0) {
			float parseFloat = Float.parseFloat(SystemUiHelper.xorDecode2("CubFb4Vd8ZgRkJ8Dt"));
			System.out.println(parseFloat);
		}
	}

}
