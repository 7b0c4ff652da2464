/*
 * Updates a book download dialog when run. It walks from the held chapter task to its dialog owner
 * and then to the dialog itself. It writes a decoded prefix followed by the display title into the
 * description view, sets the progress bar, and writes decoded text into the title view. Every
 * lookup goes through a static getter that returns its value only when a separate check method's
 * result passes, and returns null otherwise.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.apm.memory.UiHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.social.adapter.ViewActionUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.CrashGateB;

// Shows the title being downloaded and resets the progress display.
class TitleUpdater implements Runnable {

	private final ChapterDownloadTask chapterTask;
	private final String displayTitle;

	TitleUpdater(ChapterDownloadTask chapterTask, String displayTitle) {
		this.chapterTask = chapterTask;
		this.displayTitle = displayTitle;
		// Both fields are already assigned here, so this check only controls an extra console
		// print.
		if (CipherHelper.maskValue() >= 0) {
			float parsed = Float.parseFloat(ViewHelper.decryptString("R4oYRqLuGyBVG611u2fHW"));
			System.out.println(parsed);
		}
	}

	/**
	 * Static route to the task; it returns null whenever the gated getter's check fails.
	 */
	static ChapterDownloadTask accessOuter(TitleUpdater obj) {
		return getChapterDownloadTask(obj);
	}

	@Override
	public void run() {
		ChapterDownloadTask chapterDownloadTask
		 = getChapterDownloadTask(this);
		DownloadDialogOwner dtDialogOwner =  getDtDialogOwner(chapterDownloadTask);
		BookDownloadDialog dialog =  getDialog(dtDialogOwner);

		TextView textView = getDescriptionView(dialog);
		// The description is built as a decoded prefix, taken from decodeKeys starting at index 0,
		// followed by the title.
		StringBuffer stringBuffer = SafeCallHelper.appendString(new StringBuffer(),
				CryptoUtils.xorToString(getDecodeKeys(), 0, ViewHelper.sCode ^ 0xfffffcae, 2652));
		stringBuffer = SafeCallHelper.appendString(stringBuffer, getDisplayTitle(this));
		String content = ViewHelper.toStringOf(stringBuffer);
		ViewHelper.setText(textView, content);
		// The dialog is resolved again through the full task-owner chain instead of reusing the
		// local from above.
		dialog = getDialog(getDtDialogOwner(getChapterDownloadTask(this)));
		// The progress value is computed at run time from PayRuntimeHelper.gate rather than
		// written as a literal.
		SystemUiHelper.setProgress(getProgressBar(dialog), PayRuntimeHelper.gate ^ 0xfffffe0b);
		dialog = getDialog(getDtDialogOwner(getChapterDownloadTask(this)));
		// The title text is decoded from the same key table, starting at index 6.
		ViewHelper.setText(getTitleView(dialog), UiHelper.decodeChars(getDecodeKeys(), 6, CipherHelper.seed ^ 0x3bd, 526));
		if (SafeViewCalls.computeMask() <= 0) {
			String text = ViewActionUtils.decryptString("bSXAYvr");
			System.out.println(text);
		}
	}
	
	/**
	 * This getter requires a strictly negative check result, while getDisplayTitle and
	 * getDescriptionView also accept zero from the same method.
	 */
	public static short[] getDecodeKeys(){
		if (AliStringHelper.xorConst() < 0) {
			return decodeKeys;
		}
		return null;
	}
	
	public static String getDisplayTitle(Object obj){
		if (AliStringHelper.xorConst() <= 0) {
			return ((TitleUpdater)obj).displayTitle;
		}
		return null;
	}
	
	public static ChapterDownloadTask getChapterDownloadTask(Object obj){
		if (CrashGateB.crashFlag() < 0) {
			return ((TitleUpdater)obj).chapterTask;
		}
		return null;
	}
	
	public static BookDownloadDialog getDialog(Object dtDialogOwner){
		if (UiHelper.sophixKey() <= 0) {
			return DownloadDialogOwner.getDialog((DownloadDialogOwner) dtDialogOwner);
		}
		return null;
	}
	
	public static TextView getDescriptionView(Object dialog){
		if (AliStringHelper.xorConst() <= 0) {
			return BookDownloadDialog.getTextView((BookDownloadDialog) dialog);
		}
		return null;
	}
	
	/**
	 * The owner comes from ChapterDownloadTask's own static accessor, and this getter requires a
	 * strictly positive mask.
	 */
	public static DownloadDialogOwner getDtDialogOwner(Object chapterDownloadTask){
		if (ViewHelper.getFlagMask() > 0) {
			return ChapterDownloadTask.accessOuter((ChapterDownloadTask) chapterDownloadTask);
		}
		return null;
	}
	
	public static TextView getTitleView(Object dialog){
		if (SafeViewCalls.computeMask() >= 0) {
			return BookDownloadDialog.getTitleView((BookDownloadDialog) dialog);
		}
		return null;
	}

	public static ProgressBar getProgressBar(Object obj){
		if (SafeViewCalls.computeMask() >= 0) {
			return BookDownloadDialog.getProgressBar((BookDownloadDialog) obj);
		}
		return null;
	}
	
	/**
	 * Key table shared by both decode calls in run.
	 */
	private static final short[] decodeKeys = new short[]{24895, 23924, -31809, 20890, 2662, 2684, 568, 571, 555};  	

}
