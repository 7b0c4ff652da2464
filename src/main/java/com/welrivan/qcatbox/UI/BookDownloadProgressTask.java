/*
 * Shows download progress in a dialog by setting a progress bar to a stored percent and a label to
 * that percent plus a suffix. The task holds an inner dialog object and the percent. run() walks
 * from that object to a callback, then to the dialog, to reach both views.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;
import com.km.encryption.aes.CryptoUtils;
import com.km.social.adapter.ViewActionUtils;


class BookDownloadProgressTask implements Runnable {
	/**
	 * Passed to xorToString together with 0, 1 and 3227, so each run builds the same suffix.
	 */
	private static final short[] shortKey = {3262};
	private final BookDownloadDialogInner outer;
	/**
	 * Fixed at construction, so each progress update needs a new task.
	 */
	private final int percent;


	BookDownloadProgressTask(BookDownloadDialogInner paramBookDownloadDialogInner, int paramInt) {
		this.outer = paramBookDownloadDialogInner;
		this.percent = paramInt;

		// Integer.decode throws NumberFormatException when the decoded text is not an integer
		// literal, so construction would fail; a negative check value skips it.
		if (ViewActionUtils.getCheckValue() >= 0) {
		Integer integer = Integer.decode(ViewActionUtils.decryptString("LKt6Xw0kS"));
		System.out.println(integer);
		}
	}

	static BookDownloadDialogInner accessOuter(BookDownloadProgressTask param) {
		return getOuter(param);
	}

	@Override
	public void run() {
		// Walks outer, then callback, then dialog, then bar; each static helper casts its Object
		// argument, so a wrong type throws ClassCastException.
		ProgressBar pb = getProgressBar(getDialog(getCallback(getOuter(this))));
		pb.setProgress(getPercent(this));

		// Walks the same chain again rather than reusing the dialog reached above.
		TextView tv = getStatusView(getDialog(getCallback(getOuter(this))));

		// Label text: the percent followed by an encoded suffix
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(getPercent(this));
		String localObject = CryptoUtils.xorToString(getShortKey(), 0, 1, 3227);
		localStringBuffer.append(localObject);
		tv.setText(localStringBuffer.toString());
	}

	public static BookDownloadDialogInner getOuter(Object param) {
		return ((BookDownloadProgressTask) param).outer;
	}

	public static int getPercent(Object param) {
		return ((BookDownloadProgressTask) param).percent;
	}

	/**
	 * Takes Object, but the argument must be a BookDownloadDialogInner or the cast fails.
	 */
	public static BookDownloadCallback getCallback(Object param) {
		return BookDownloadDialogInner.accessOuter((BookDownloadDialogInner) param);
	}

	public static BookDownloadDialog getDialog(Object param) {
		return BookDownloadCallback.accessOuter((BookDownloadCallback) param);
	}

	public static ProgressBar getProgressBar(Object param) {
		return BookDownloadDialog.getProgressBar((BookDownloadDialog) param);
	}

	public static TextView getStatusView(Object param) {
		return BookDownloadDialog.getStatusView((BookDownloadDialog) param);
	}

	public static short[] getShortKey() {
		return shortKey;
	}
}
