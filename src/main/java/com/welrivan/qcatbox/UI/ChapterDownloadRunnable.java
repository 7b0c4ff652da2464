/*
 * Sets a book download dialog's title label to a decoded prefix followed by a display title. Each
 * instance holds a ChapterDownloadTask and the title. run walks from the task to its
 * DownloadDialogOwner, then to the BookDownloadDialog, then to its TextView, and each hop goes
 * through a static accessor that returns null when its gate fails. The gates point different ways:
 * getOwner, getDisplayTitle, getTitleView and getTask pass only on a negative value, getDialog
 * passes on zero or a negative value, and getEncodedShorts passes only on a positive one.
 */
package com.welrivan.qcatbox.UI;

import android.widget.TextView;

import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;

class ChapterDownloadRunnable implements Runnable {
	private static final short[] encodedShorts = {24876, 23911, 17476, -31438, 2677, 2671};
	private final ChapterDownloadTask downloadTask;
	private final String displayTitle;

	ChapterDownloadRunnable(ChapterDownloadTask chapterDownloadTask, String displayTitle) {
		int guard = ShareMiscUtils.getColorKey();
		this.downloadTask = chapterDownloadTask;
		this.displayTitle = displayTitle;
		// The position starts at 1616, and 1616 ^ 1633 = 49. A guard of zero or more moves to
		// 1709, and 1709 ^ 1633 = 204 breaks out of the switch; a negative guard moves to 1678,
		// and 1678 ^ 1633 = 239 returns. Both fields are already assigned by this point.
		int position = 1616;
		while (true) {
			position ^= 1633;
			switch (position) {
				case 14:
					position = 1678;
					continue;
				case 49:
					position = guard >= 0 ? 1709 : 1678;
					continue;
				case 204:
					break;
				case 239:
					return;
				default:
					continue;
			}
			Double value = Double.valueOf(AliIoHelper.unscrambleLoop("3mi0ylx"));
			System.out.println(value);
			return;
		}
	}

	/**
	 * Forwards to getTask, so it returns null unless ViewActionUtils.getCheckValue() is negative.
	 */
	static ChapterDownloadTask accessOuter(ChapterDownloadRunnable runnable) {
		return getTask(runnable);
	}

	/**
	 * Casts the argument to ChapterDownloadTask and reaches its owner through
	 * ChapterDownloadTask.accessOuter. A positive or zero gate value ends at case 239 and returns
	 * null.
	 */
	public static DownloadDialogOwner getOwner(Object chapterDownloadTask) {
		int access = SophixGate.gateValue();
		int position = 1616;
		while (true) {
			position ^= 1633;
			switch (position) {
				case 14:
					position = 1678;
					continue;
				case 49:
					position = access < 0 ? 1709 : 1678;
					continue;
				case 204:
					break;
				case 239:
					return null;
				default:
					continue;
			}
			return ChapterDownloadTask.accessOuter((ChapterDownloadTask) chapterDownloadTask);
		}
	}

	/**
	 * Reads this runnable's own title field and casts the argument, so only a
	 * ChapterDownloadRunnable may be passed.
	 */
	public static String getDisplayTitle(Object chapterDownloadRunnable) {
		int access = SophixGate.gateValue();
		int position = 1616;
		while (true) {
			position ^= 1633;
			switch (position) {
				case 14:
					position = 1678;
					continue;
				case 49:
					position = access < 0 ? 1709 : 1678;
					continue;
				case 204:
					break;
				case 239:
					return null;
				default:
					continue;
			}
			return ((ChapterDownloadRunnable) chapterDownloadRunnable).displayTitle;
		}
	}

	/**
	 * Expects the dialog from getDialog; the cast to BookDownloadDialog throws for any other type.
	 */
	public static TextView getTitleView(Object context) {
		int access = SophixGate.gateValue();
		int position = 1616;
		while (true) {
			position ^= 1633;
			switch (position) {
				case 14:
					position = 1678;
					continue;
				case 49:
					position = access < 0 ? 1709 : 1678;
					continue;
				case 204:
					break;
				case 239:
					return null;
				default:
					continue;
			}
			return BookDownloadDialog.getTitleView((BookDownloadDialog) context);
		}
	}

	/**
	 * The field read is reached only when ViewActionUtils.getCheckValue() is negative, through
	 * 1709 and then 204.
	 */
	public static ChapterDownloadTask getTask(Object chapterDownloadRunnable) {
		int access = ViewActionUtils.getCheckValue();
		int position = 1616;
		while (true) {
			position ^= 1633;
			switch (position) {
				case 14:
					position = 1678;
					continue;
				case 49:
					position = access < 0 ? 1709 : 1678;
					continue;
				case 204:
					break;
				case 239:
					return null;
				default:
					continue;
			}
			return ((ChapterDownloadRunnable) chapterDownloadRunnable).downloadTask;
		}
	}

	/**
	 * Its gate runs opposite to the others in this class: SafeCallHelper.computeKey() must be
	 * positive, or the method returns null.
	 */
	public static short[] getEncodedShorts() {
		int access = SafeCallHelper.computeKey();
		int position = 1616;
		while (true) {
			position ^= 1633;
			switch (position) {
				case 14:
					position = 1678;
					continue;
				case 49:
					position = access > 0 ? 1709 : 1678;
					continue;
				case 204:
					break;
				case 239:
					return null;
				default:
					continue;
			}
			return encodedShorts;
		}
	}

	/**
	 * The only accessor in this class that also passes on zero: a value at or below zero leads to
	 * 1709, then 204, and delegates to DownloadDialogOwner.getDialog.
	 */
	public static BookDownloadDialog getDialog(Object downloadDialogOwner) {
		int access = ViewActionUtils.getCheckValue();
		int position = 1616;
		while (true) {
			position ^= 1633;
			switch (position) {
				case 14:
					position = 1678;
					continue;
				case 49:
					position = access <= 0 ? 1709 : 1678;
					continue;
				case 204:
					break;
				case 239:
					return null;
				default:
					continue;
			}
			return DownloadDialogOwner.getDialog((DownloadDialogOwner) downloadDialogOwner);
		}
	}

	@Override
	public void run() {
		// Each result is the argument of the next call, so these four lookups must stay in this
		// order.
		ChapterDownloadTask task = getTask(this);
		DownloadDialogOwner owner = getOwner(task);
		BookDownloadDialog dialog = getDialog(owner);
		TextView view = getTitleView(dialog);
		// Title label: decoded prefix followed by the display title
		StringBuffer buffer = new StringBuffer();
		short[] shorts = getEncodedShorts();
		// The decoded length follows ShareMiscUtils.flag on every run, starting from index 0
		// of the six-element array.
		int key = ShareMiscUtils.flag;
		// The flag is XORed with 0x173 to give the number of shorts that decodeShorts reads.
		int length = key ^ 0x173;
		String text = ShareMiscUtils.decodeShorts(shorts, 0, length, 2639);
		StringBuffer joined = SafeCallHelper.appendString(buffer, text);
		// The display title is appended after the prefix, so the label reads prefix first and
		// title second.
		text = getDisplayTitle(this);
		buffer = SafeCallHelper.appendString(joined, text);
		text = ViewHelper.toStringOf(buffer);
		ViewHelper.setText(view, text);
	}
}
