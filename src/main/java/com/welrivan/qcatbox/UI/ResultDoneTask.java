/*
 * Marks the download as done on the dialog. run() resolves outer, then callback, then dialog
 * twice: once to reach the ProgressBar and once to reach the text view. It then writes a computed
 * progress value and a label decoded from encodedShorts. Each hop is a static getter with its own
 * flag check, so a failed check passes null on to the next getter and then to SystemUiHelper or
 * ViewHelper. The only instance state is the final outer reference set in the constructor.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.CrashGateB;
import com.km.apm.memory.UiHelper;

/**
 * Runnable that sets the progress indicator of {@link BookDownloadDialog}
 * to a fixed value and updates the dialog's text.
 */
class ResultDoneTask implements Runnable {

    private final BookDownloadDialogInner outer;
ResultDoneTask(BookDownloadDialogInner outer) {
			this.outer = outer;
		// prints a decoded value when the state check passes
		if (CipherHelper.maskValue() >= 0) {
			// Long.valueOf throws NumberFormatException on non-numeric text, so a failed parse
			// here aborts construction.
			Long l = Long.valueOf((CryptoUtils.decrypt("BExWCEr9EfBdJ")));
			System.out.println(l);
		}
}
@Override
public void run() {
				BookDownloadDialogInner outerTask = getOuterTask(this);
				BookDownloadCallback callback = getCallback(outerTask);
				BookDownloadDialog dialog = getDialog(callback);						
				ProgressBar progressBar = getProgressBar(dialog);
				// The bar value is not a literal; it is SophixGate.gateKey XOR 0x329, so
				// changing either operand changes what the bar shows.
				SystemUiHelper.setProgress(progressBar, SophixGate.gateKey ^ 0x329);
				
				// The chain is fetched afresh for the text step; any getter may return null when
				// its state check fails.
				BookDownloadDialogInner outerTask2 = getOuterTask(this);
				BookDownloadCallback callback2 = getCallback(outerTask2);
				BookDownloadDialog dialog2 = getDialog(callback2);								
				TextView leftTextView = getTextView(dialog2);
				// The third argument is ViewUtils.viewKey XOR 0xfffffc48, not written
				// directly, and the key is 2946; encodedShorts holds four entries.
				String text = UiHelper.decodeChars(getEncodedShorts(), 0, ViewUtils.viewKey ^ 0xfffffc48, 2946);
				ViewHelper.setText(leftTextView, text);
				
				// prints a decoded value when the state check passes
				if (com.km.util2.ViewUtils.utilGate() <= 0) {
					float parseFloat = Float.parseFloat(UiHelper.decodeHexString("geYe8DTX05zQQs"));
					System.out.println(parseFloat);
				}
}
/**
 * Accepts zero as well as negative check values, like getCallback. getProgressBar and getTextView
 * need strictly positive flags instead.
 */
public static BookDownloadDialogInner getOuterTask(Object o) {
		if (ViewActionUtils.getCheckValue() <= 0) {
			return ((ResultDoneTask) o).outer;
		}
		return null;
}
public static BookDownloadCallback getCallback(Object o) {
		if (CryptoHelper.getMask() <= 0) {
			return BookDownloadDialogInner.accessOuter((BookDownloadDialogInner) o);
		}
		return null;
}
public static BookDownloadDialog getDialog(Object o) {
		// Unlike the other getters, the dialog is returned only when memoryState is strictly
		// negative.
		if (UiHelper.sophixKey() < 0) {
			return BookDownloadCallback.accessOuter((BookDownloadCallback) o);
		}
		return null;
}
/**
 * Needs SafeViewCalls.computeMask() above zero. Otherwise the null it returns reaches
 * SystemUiHelper.setProgress in run().
 */
public static ProgressBar getProgressBar(Object o) {
		if (SafeViewCalls.computeMask() > 0) {
			return BookDownloadDialog.getProgressBar((BookDownloadDialog) o);
		}
		return null;
}
/**
 * Gated by ViewCallHelper.computeFlag() > 0, the same check FileNumberComparator.getOuter uses.
 * The returned view is the one run() writes the label into.
 */
public static TextView getTextView(Object o) {
		if (ViewCallHelper.computeFlag() > 0) {
			return BookDownloadDialog.getTextView((BookDownloadDialog) o);
		}
		return null;
}
/**
 * crashFlag() is 0xfffffe5c ^ SophixGate.gateKey. The mask has its sign bit set, so the result is
 * negative, and the array is returned, whenever gateKey is non-negative.
 */
public static short[] getEncodedShorts() {
		if (CrashGateB.crashFlag() < 0) {
			return encodedShorts;
		}
		return null;
}
/**
 * Shared by every instance and never written in this class.
 */
private static final short[] encodedShorts = new short[] { 2995, 2994, 2994, 2983 };
}
