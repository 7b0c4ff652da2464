package com.welrivan.qcatbox.UI;

import android.content.Context;

import com.km.app.app.safemode.entity.ToastPresenter;
import com.km.app.diagnosis.BufferAppender;
import com.km.encryption.generator.StringDecoder;
import com.km.pay.ali.DialogCloser;
import com.km.repository.net.NetState;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.Utils.UtilState;
import com.welrivan.qcatbox.AppState;
import com.torlebex.qmsdk.tools.encryption.EncryptionState;

import io.github.zeroaicy.util.crash.ToastFactory;
import io.github.zeroaicy.util.crash.ErrorText;
import io.github.zeroaicy.util.reflect.ReflectState;

/**
 * Runnable for a failed download. It closes the dialog and shows a toast of decoded text followed
 * by the exception's message. Unlike DownloadCompleteTask, it calls no listener.
 */
class DownloadErrorTask implements Runnable {
	/**
	 * Read only through encodedShortsOf and decoded from offset 0, with a key taken from
	 * ToastFactory.seed ^ 0xffffff89.
	 */
	private static final short[] encodedShorts = {17803, -31491, 21169, -31067, 3002, 2976};

	private final BookDownloadDialogInner owner;
	private final Exception error;

	DownloadErrorTask(BookDownloadDialogInner owner, Exception error) {
		this.owner = owner;
		this.error = error;
		int i = NetState.flag();
		if (i <= 0) {
			Long l = Long.decode(DialogCloser.decode("NrpLP4oL"));
			System.out.println(l);
		}
	}

	// Each accessor yields null when its guard value is out of range.
	public static BookDownloadDialog$100000015 callbackOf(Object o) {
		int i = UtilState.flag();
		if (i >= 0) {
			return BookDownloadDialogInner._access$0((BookDownloadDialogInner) o);
		}
		return null;
	}

	public static short[] encodedShortsOf() {
		int i = AppState.flag();
		if (i < 0) {
			return encodedShorts;
		}
		return null;
	}

	public static BookDownloadDialogInner ownerOf(Object o) {
		int i = UtilState.flag();
		if (i > 0) {
			return ((DownloadErrorTask) o).owner;
		}
		return null;
	}

	public static Context contextOf(Object o) {
		int i = EncryptionState.flag();
		if (i < 0) {
			return BookDownloadDialog.contextOf((BookDownloadDialog) o);
		}
		return null;
	}

	public static Exception errorOf(Object o) {
		int i = DialogState.flag();
		if (i <= 0) {
			return ((DownloadErrorTask) o).error;
		}
		return null;
	}

	public static BookDownloadDialog dialogOf(Object o) {
		int i = ToastFactory.flag();
		if (i > 0) {
			return BookDownloadDialog$100000015._access$0((BookDownloadDialog$100000015) o);
		}
		return null;
	}

	@Override
	public void run() {
		// The dialog is dismissed before the toast is built.
		DialogCloser.dismiss(dialogOf(callbackOf(ownerOf(this))));
		// The decoded text comes first and the error message second, the reverse of the completion
		// toast's order.
		ToastPresenter.show(ToastFactory.makeText(contextOf(dialogOf(callbackOf(ownerOf(this)))),
				StringDecoder.asString(BufferAppender.append(BufferAppender.append(new StringBuffer(),
						ViewUtils.decode(encodedShortsOf(), 0, ToastFactory.seed ^ 0xffffff89, 2944)),
						ErrorText.messageOf(errorOf(this)))), 1));
		// This block only prints and has no effect on the dialog or toast.
		int i = ErrorText.flag();
		if (i >= 0) {
			float parseFloat = Float.parseFloat(ReflectState.decode("CubFb4Vd8ZgRkJ8Dt"));
			System.out.println(parseFloat);
		}
	}

}
