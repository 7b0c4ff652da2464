/*
 * Downloads an image and hands the decoded bitmap to the dialog's UI handler. run builds a URL
 * from the stored url and sets one timeout for connect and read. It then reads the image through
 * nested try/finally blocks and posts an update only when decoding yields a bitmap. Any failure is
 * printed and otherwise dropped. The static accessors reach the fields through Object casts.
 */
package com.welrivan.qcatbox.UI;

import android.graphics.Bitmap;
import android.os.Handler;

import com.km.apm.memory.ViewHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.util2.ViewUtils;

import io.github.zeroaicy.util.crash.CrashGateB;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import com.km.apm.memory.UiHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

/**
 * Fetches the image at url and posts the decoded bitmap to the dialog's handler as a
 * UpdateViewRunnable.
 */
class ImageDownloadTask implements Runnable {

	private final BookDownloadDialog dialog;
	private final String url;

	ImageDownloadTask(BookDownloadDialog dialog, String url) {
		this.dialog = dialog;
		this.url = url;
	}

	/**
	 * Gives package-level access to the owning dialog by way of getDialog.
	 */
	static BookDownloadDialog accessOuter(ImageDownloadTask o) {
		return getDialog(o);
	}

	@Override
	public void run() {
		try {
			URL u = new URL(getUrl(this));
			HttpURLConnection conn = (HttpURLConnection) WidgetHelper.openConnection(u);

			// same value is used for connect and read timeout
			int timeout = SystemUiHelper.SEED ^ 0x1d1d;
			ViewHelper.setConnectTimeout(conn, timeout);
			CrashGateB.setReadTimeout(conn, timeout);
			AliIoHelper.setDoInput(conn, true);

			Bitmap bitmap;
			// The stream is closed and the connection disconnected also when a step throws.
			try {
				ViewActionUtils.connectUrl(conn);

				InputStream input = ViewUtils.openInputStream(conn);
				try {
					bitmap = WidgetHelper.decodeBitmap(input);
				} finally {
					UiHelper.closeResource(input);
				}
			} finally {
				SafeCallHelper.disconnectIfSafe(conn);
			}

			// A null bitmap posts nothing, so the dialog's view stays as it was.
			if (bitmap != null) {
				SystemUiHelper.post(
					getHandler(getDialog(this)),
					new UpdateViewRunnable(this, bitmap)
				);
			}
		} catch (Exception e) {
			CryptoHelper.printStackTrace(e);
		}
	}

	/**
	 * Casts its argument, so anything other than an ImageDownloadTask throws ClassCastException.
	 */
	public static String getUrl(Object o) {
			return ((ImageDownloadTask) o).url;
		}

	/**
	 * Expects the dialog itself, not the task, as its argument.
	 */
	public static Handler getHandler(Object o) {
			return BookDownloadDialog.getHandler((BookDownloadDialog) o);
		}

	public static BookDownloadDialog getDialog(Object o) {
			return ((ImageDownloadTask) o).dialog;
		}

}
