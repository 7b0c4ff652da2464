/*
 * Handles the result of an HTTP request for a book download dialog: it updates the dialog's title
 * label and then queues follow-up work for that result on the dialog's executor. Each instance
 * holds the dialog and a display title, both fixed at construction. The static accessors read them
 * back, and each accessor returns null when its integer gate fails its check. onResult builds the
 * label from a decoded prefix and the title, then submits a BookDownloadDialogInner that carries
 * the raw result and the title.
 */
package com.welrivan.qcatbox.UI;

import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.generator.ViewHelper;
import com.km.repository.net.CastUtils;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.util.concurrent.ExecutorService;

class BookDownloadCallback implements HttpInfo.Callback {
	/**
	 * Read only through getEncodedShorts, which onResult decodes starting at index 0.
	 */
	private static final short[] encodedShorts = {26970, 21777, 19506, -29372, 515, 537};
	private final String displayTitle;
	private final BookDownloadDialog downloadDialog;

	BookDownloadCallback(BookDownloadDialog bookDownloadDialog, String displayTitle) {
		int guard = WidgetHelper.mask();
		this.downloadDialog = bookDownloadDialog;
		this.displayTitle = displayTitle;
		int position = 1616;
		// The loop is a state machine. The position starts at 1616, and 1616 ^ 1633 = 49, so case
		// 49 runs first. A guard of zero or more sets 1709, and 1709 ^ 1633 = 204 breaks to the
		// code after the switch; a negative guard sets 1678, and 1678 ^ 1633 = 239 returns. Both
		// fields are assigned before the loop, so they are set on either path.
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
			Integer value = Integer.decode(ViewCallHelper.unscramble("Gdazq8ZW"));
			System.out.println(value);
			return;
		}
	}

	/**
	 * Forwards to getDialog, so the same gate applies.
	 */
	static BookDownloadDialog accessOuter(BookDownloadCallback callback) {
		return getDialog(callback);
	}

	/**
	 * The loop traces as in the constructor, but only a strictly positive flag reaches the field
	 * read; zero or a negative flag returns null.
	 */
	public static BookDownloadDialog getDialog(Object bookDownloadCallback) {
		int access = ContextHelper.contextFlag();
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
			return ((BookDownloadCallback) bookDownloadCallback).downloadDialog;
		}
	}

	/**
	 * Returns null unless CastUtils.crashKey() is positive. onResult reads the title twice: once
	 * for the label and once for the task.
	 */
	public static String 获取显示名称(Object bookDownloadCallback) {
		int access = CastUtils.crashKey();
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
			return ((BookDownloadCallback) bookDownloadCallback).displayTitle;
		}
	}

	public static short[] getEncodedShorts() {
		int access = ContextHelper.contextFlag();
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
	 * Casts its argument to BookDownloadDialog before delegating, so an argument of any other type
	 * throws ClassCastException.
	 */
	public static TextView getTitleView(Object context) {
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
			return BookDownloadDialog.getTitleView((BookDownloadDialog) context);
		}
	}

	/**
	 * Unlike the other accessors here, a mask of zero also passes; only a negative mask yields
	 * null.
	 */
	public static ExecutorService getExecutor(Object bookDownloadDialog) {
		int access = SafeViewCalls.computeMask();
		int position = 1616;
		while (true) {
			position ^= 1633;
			switch (position) {
				case 14:
					position = 1678;
					continue;
				case 49:
					position = access >= 0 ? 1709 : 1678;
					continue;
				case 204:
					break;
				case 239:
					return null;
				default:
					continue;
			}
			return BookDownloadDialog.getExecutor((BookDownloadDialog) bookDownloadDialog);
		}
	}

	@Override
	public void onResult(String result) {
		BookDownloadDialog dialog = getDialog(this);
		TextView view = getTitleView(dialog);
		// Title label: decoded prefix followed by the display title
		StringBuffer buffer = new StringBuffer();
		short[] shorts = getEncodedShorts();
		int key = ViewCallHelper.magic;
		// The prefix length is the runtime value of ViewCallHelper.magic XORed with 0x34f, so it
		// changes whenever that value does.
		int length = key ^ 0x34f;
		String text = WidgetHelper.decodeChars(shorts, 0, length, 569);
		StringBuffer joined = SafeCallHelper.appendString(buffer, text);
		text = 获取显示名称(this);
		buffer = SafeCallHelper.appendString(joined, text);
		text = ViewHelper.toStringOf(buffer);
		ViewHelper.setText(view, text);
		dialog = getDialog(this);
		ExecutorService service = getExecutor(dialog);
		text = 获取显示名称(this);
		// The raw result and the title travel together in the task, which goes with the executor
		// to ReflectHelper.execute.
		BookDownloadDialogInner task = new BookDownloadDialogInner(this, result, text);
		ReflectHelper.execute(service, task);
	}
}
