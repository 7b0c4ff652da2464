/*
 * Shows a download percentage in a dialog's progress bar and text view when run as a Runnable. run
 * follows references from this task to its BookDownloadDialogInner, then a BookDownloadCallback,
 * then a BookDownloadDialog, using static accessors. Each accessor returns its target only when a
 * numeric check passes, and otherwise returns null or 0. The bar gets the percent, and the text
 * view gets the number followed by a decoded suffix.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.reflect.ReflectHelper;

/**
 * Runnable that updates a percentage value for the download progress indicator in {@link BookDownloadDialog}.
 */
class PercentUpdateTask implements Runnable {

    /**
     * Stored once at construction and read through getPercent for both the bar and the label.
     */
    private final int percent;
    private final BookDownloadDialogInner outer;
PercentUpdateTask(BookDownloadDialogInner outer, int percent) {
			this.outer = outer;
			this.percent = percent;
		// prints a decoded value when the state check passes
		if (ViewActionUtils.getCheckValue() >= 0) {
			Double d = Double.valueOf((ViewActionUtils.decryptString("Evum2ep8w1rASR2q75")));
			System.out.println(d);
		}
}
@Override
public void run() {
			// Each step casts the previous result, so a null from a failed check is passed down
			// the chain.
			BookDownloadDialogInner outerTask = getOuterTask(this);
			BookDownloadCallback callback = getCallback(outerTask);
			BookDownloadDialog dialog = getDialog(callback);				
			ProgressBar progressBar = getProgressBar(dialog);
			SystemUiHelper.setProgress(progressBar, getPercent(this));

			// The chain is walked a second time rather than reusing dialog, so each accessor's
			// check runs again.
			outerTask = getOuterTask(this);
			callback = getCallback(outerTask);
			dialog = getDialog(callback);				
			TextView textView = getTextView(dialog);
			StringBuffer buffer = new StringBuffer();
			// For percent 42 the buffer holds "42" before the suffix is appended.
			StringBuffer append = com.km.util2.ViewUtils.appendLong(buffer, getPercent(this));
			short[] encodedShorts = getEncodedShorts();
			// Decodes one element from index 0 of the table with key 1266, giving the label's
			// suffix.
			String suffix = SafeCallHelper.decodeChars(encodedShorts, 0, 1, 1266);
			String substring3 = ViewHelper.toStringOf(SafeCallHelper.appendString(append, suffix));
			ViewHelper.setText(textView, substring3);
}
public static BookDownloadDialogInner getOuterTask(Object o) {
		if (SafeViewCalls.computeMask() > 0) {
			return ((PercentUpdateTask) o).outer;
		}
		return null;
}
public static BookDownloadCallback getCallback(Object o) {
		if (CryptoUtils.computeCode() <= 0) {
			return BookDownloadDialogInner.accessOuter((BookDownloadDialogInner) o);
		}
		return null;
}
public static BookDownloadDialog getDialog(Object o) {
		if (ReflectHelper.reflectFlag() >= 0) {
			return BookDownloadCallback.accessOuter((BookDownloadCallback) o);
		}
		return null;
}
public static ProgressBar getProgressBar(Object o) {
		if (ViewActionUtils.getCheckValue() <= 0) {
			return BookDownloadDialog.getProgressBar((BookDownloadDialog) o);
		}
		return null;
}
/**
 * When the check fails this returns 0, so the bar and the label would show 0.
 */
public static int getPercent(Object o) {
		if (ViewUtils.getFlagMask() >= 0) {
			return ((PercentUpdateTask) o).percent;
		}
		return 0;
}
public static short[] getEncodedShorts() {
		if (ReflectHelper.reflectFlag() >= 0) {
			return encodedShorts;
		}
		return null;
}
public static TextView getTextView(Object o) {
		if (CastUtils.crashKey() > 0) {
			return BookDownloadDialog.getTextView((BookDownloadDialog) o);
		}
		return null;
}
/**
 * A one-element table that only getEncodedShorts returns.
 */
private static final short[] encodedShorts = new short[]{1239};
}
