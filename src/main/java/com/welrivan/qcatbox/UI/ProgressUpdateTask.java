/*
 * Shows one fixed percent value in the download dialog's progress bar and text view. The dialog is
 * reached through the owning DownloadDialogTask. The text is the percent followed by a
 * one-character suffix decoded from encodedChars. Each update needs its own instance, because
 * percent is fixed at construction.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.apm.memory.UiHelper;
import com.km.app.diagnosis.SafeCallHelper;

import com.km.encryption.generator.ViewHelper;
import com.km.util2.ViewUtils;
import io.github.zeroaicy.util.reflect.ReflectHelper;

class ProgressUpdateTask implements Runnable {

	private final DownloadDialogTask outer;
	private final int percent;
    /**
     * Holds a single encoded character, which run decodes with offset 0, length 1 and the key
     * 3196.
     */
    private static final short[] encodedChars ={3161};
	ProgressUpdateTask(DownloadDialogTask outer, int percent) {
		this.outer = outer;
		this.percent = percent;
	}

	static DownloadDialogTask accessOuter(ProgressUpdateTask o) {
		return getOuter(o);
	}

	@Override
	public void run() {
		// The dialog is reached through the owning DownloadDialogTask.
		SystemUiHelper.setProgress(getBar(getDialog(getOuter(this))), getPercent(this));

		TextView view = getView(getDialog(getOuter(this)));
		// The percent is appended as a long to a new StringBuffer, then the decoded suffix is
		// appended, then the result is turned into a String. For percent 42 the text is "42"
		// followed by that suffix.
		String finalTxt = 
		ViewHelper.toStringOf(
		SafeCallHelper.appendString(
		ViewUtils.appendLong(new StringBuffer(), getPercent(this)),
		UiHelper.decodeChars(
		getEncodedChars(), 0, 1, 3196
		)
		)
		);
        
		ViewHelper.setText(view, finalTxt);
	}

    public static int getPercent(Object o) {
        return ((ProgressUpdateTask) o).percent;
    }

    public static short[] getEncodedChars() {
        return encodedChars;
    }

    public static TextView getView(Object o) {
        return BookDownloadDialog.getTextView((BookDownloadDialog) o);
    }

    public static DownloadDialogTask getOuter(Object o) {
        return ((ProgressUpdateTask) o).outer;
    }

    /**
     * Takes the DownloadDialogTask from getOuter, not this task, and returns the dialog it belongs
     * to.
     */
    public static BookDownloadDialog getDialog(Object o) {
        return DownloadDialogTask.accessOuter((DownloadDialogTask) o);
    }

    /**
     * Expects the BookDownloadDialog that getDialog returns.
     */
    public static ProgressBar getBar(Object o) {
        return BookDownloadDialog.getProgressBar((BookDownloadDialog) o);
    }

}
