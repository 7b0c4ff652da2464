/*
 * Runnable that marks the end of the chapter phase by setting the dialog's progress bar and status
 * text. Each static accessor returns its value only when a helper's value falls in the stated
 * range, and null otherwise. run walks task, owner, dialog and view once for the bar and a second
 * time for the text.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.apm.memory.UiHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.social.dialog.ShareMiscUtils;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.CrashGateB;

class ChapterDoneTask implements Runnable {
	private static final short[] keyTable = {3100,3101,3101,3080};
	private final ChapterDownloadTask chapterTask;

	ChapterDoneTask(ChapterDownloadTask task) {
		super();
		this.chapterTask = task;
		// If the decoded text is not a valid float, Float.valueOf throws NumberFormatException.
		// The constructor then fails after chapterTask has already been set.
		if(ShareMiscUtils.getColorKey() >= 0){
			Float f = Float.valueOf(SafeViewCalls.decodeHexString("gVy2sl"));
			System.out.println(f);
		}
	}

	static ChapterDownloadTask accessOuter(ChapterDoneTask task){
		// This shares toChapterTask's gate, so callers outside the class can also receive null.
		return toChapterTask(task);
	}

	public static TextView toTextView( Object target){
		if(CryptoHelper.getMask() <= 0){
			return BookDownloadDialog.getStatusView((BookDownloadDialog)target);
		}
		return null;
	}

	public static ProgressBar toProgressBar( Object target){
		if(CipherHelper.maskValue() < 0){
			return BookDownloadDialog.getProgressBar((BookDownloadDialog)target);
		}
		return null;
	}

	public static BookDownloadDialog toDialog( Object target){
		if(ViewUtils.getFlagMask() > 0){
			return DownloadDialogOwner.getDialog((DownloadDialogOwner)target);
		}
		return null;
	}

	public static DownloadDialogOwner toOwner( Object target){
		if(UiHelper.sophixKey() <= 0){
			return ChapterDownloadTask.accessOuter((ChapterDownloadTask)target);
		}
		return null;
	}

	public static short[] getKeyTable(){
		// This uses the same CipherHelper check as toProgressBar, so the table is returned under
		// the same condition as the bar.
		if(CipherHelper.maskValue() < 0){
			return keyTable;
		}
		return null;
	}

	public static ChapterDownloadTask toChapterTask( Object target){
		// The parameter is typed Object, but the cast throws ClassCastException for anything other
		// than a ChapterDoneTask.
		if(WidgetHelper.mask() <= 0){
			return ((ChapterDoneTask)target).chapterTask;
		}
		return null;
	}

	// Sets the dialog's progress bar to its end value and shows the status text.
	@Override
	public void run() {
		// A failed gate check returns null from any accessor, and run() passes it along the chain
		// without checking.
		ChapterDownloadTask task = toChapterTask(this);
		DownloadDialogOwner owner = toOwner(task);
		BookDownloadDialog dialog = toDialog(owner);
		ProgressBar bar = toProgressBar(dialog);
		// The end value is not a constant. It is CrashGateB.defaultValue XORed with 0x205, so it
		// follows that field at run time.
		int mask = CrashGateB.defaultValue;
		int value = mask ^ 0x205;
		SystemUiHelper.setProgress(bar, value);

		// The chain is read again rather than reusing dialog. The text step therefore reaches the
		// same dialog only if the helper values have not changed in between.
		task = toChapterTask(this);
		owner = toOwner(task);
		dialog = toDialog(owner);
		TextView view = toTextView(dialog);
		// getKeyTable hands back the static array itself, so decodeChars receives the shared
		// table.
		short[] table = getKeyTable();
		mask = SafeCallHelper.magicValue;
		// The count passed to decodeChars comes from SafeCallHelper.magicValue XOR 0x241. The
		// four-entry keyTable is decoded with key 3117.
		value = mask ^ 0x241;
		String text = SafeCallHelper.decodeChars(table, 0, value, 3117);
		ViewHelper.setText(view, text);
	}
}
