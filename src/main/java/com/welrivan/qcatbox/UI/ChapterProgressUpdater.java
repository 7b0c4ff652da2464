/*
 * Runnable that shows one chapter's download percent. run() follows the stored task to its owner,
 * then to the BookDownloadDialog, sets that dialog's ProgressBar to the percent and writes the
 * percent plus a decoded suffix into its status TextView. Each hop is a static accessor that takes
 * Object, casts it and returns the real value only when its own gate value passes. Otherwise it
 * returns null, or 0 for the percent.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

class ChapterProgressUpdater implements Runnable {
	private static final short[] keyTable = {888};
	private final ChapterDownloadTask chapterTask;
	private final int percent;

	ChapterProgressUpdater(ChapterDownloadTask chapterDownloadTask, int percentValue) {
		super();

		chapterTask = chapterDownloadTask;
		percent = percentValue;
		// The fields are set first, so this gate only adds a print. Double.valueOf throws
		// NumberFormatException for text that is not a number, and that exception leaves the
		// constructor.
		if(SophixGate.gateValue() >= 0){
			Double d = Double.valueOf(SystemUiHelper.xorDecode2("tVFSFrzvdDiMh71VEyEYY"));
			System.out.println(d);
		}
	}

	/**
	 * Only delegates, so it returns null whenever toChapterTask's gate fails.
	 */
	static ChapterDownloadTask accessOuter(ChapterProgressUpdater task){
		return toChapterTask(task);
	}

	public static DownloadDialogOwner toOwner( Object target){
		// Owner only when WidgetHelper.mask is zero or negative; a positive value gives null.
		if(WidgetHelper.mask() <= 0){
			return ChapterDownloadTask.accessOuter((ChapterDownloadTask)target);
		}
		return null;
	}

	public static TextView toTextView( Object target){
		// Status view only when the check value is zero or less.
		if(ViewActionUtils.getCheckValue() <= 0){
			return BookDownloadDialog.getStatusView((BookDownloadDialog)target);
		}
		return null;
	}

	public static BookDownloadDialog toDialog( Object target){
		// Dialog needs a positive reflectFlag. A null owner from toOwner still reaches getDialog
		// whenever this gate passes.
		if(ReflectHelper.reflectFlag() > 0){
			return DownloadDialogOwner.getDialog((DownloadDialogOwner)target);
		}
		return null;
	}

	public static ProgressBar toProgressBar( Object target){
		// Bar only when contextFlag is positive.
		if(ContextHelper.contextFlag() > 0){
			return BookDownloadDialog.getProgressBar((BookDownloadDialog)target);
		}
		return null;
	}

	/**
	 * The cast requires a ChapterProgressUpdater. Any other type throws ClassCastException once the
	 * gate passes.
	 */
	public static ChapterDownloadTask toChapterTask( Object target){
		if(com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask() > 0){
			return ((ChapterProgressUpdater)target).chapterTask;
		}
		return null;
	}

	public static short[] getKeyTable(){
		// Hands out keyTable itself rather than a copy, and only for a positive mask.
		if(ViewHelper.getFlagMask() > 0){
			return keyTable;
		}
		return null;
	}

	/**
	 * When the gate check fails, this returns 0, and run() then sets the bar to 0.
	 */
	public static int percentOf( Object target){
		if(ViewUtils.utilGate() >= 0){
			return ((ChapterProgressUpdater)target).percent;
		}
		return 0;
	}

	// Moves the dialog's progress bar to the current percent and shows it as text.
	@Override
	public void run() {
		// Each step passes through its own gate check, and a failed check returns null. That null
		// is handed to the next accessor unchecked.
		ChapterDownloadTask task = toChapterTask(this);
		DownloadDialogOwner owner = toOwner(task);
		BookDownloadDialog dialog = toDialog(owner);
		ProgressBar bar = toProgressBar(dialog);
		int value = percentOf(this);
		SystemUiHelper.setProgress(bar, value);

		// The whole task-to-owner-to-dialog chain is resolved again from this task, this time to
		// reach the status view instead of the bar.
		task = toChapterTask(this);
		owner = toOwner(task);
		dialog = toDialog(owner);
		TextView view = toTextView(dialog);
		StringBuffer buffer = new StringBuffer();
		value = percentOf(this);
		StringBuffer appended = ViewUtils.appendLong(buffer, value);
		short[] table = getKeyTable();
		// The text is the percent digits followed by a suffix decoded from the one-entry keyTable
		// with key 861.
		String suffix = AliIoHelper.decodeChars(table, 0, 1, 861);
		buffer = SafeCallHelper.appendString(appended, suffix);
		String text = ViewHelper.toStringOf(buffer);
		ViewHelper.setText(view, text);
	}
}
