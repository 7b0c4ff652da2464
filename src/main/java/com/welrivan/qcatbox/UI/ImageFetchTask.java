/*
 * Downloads one image on a background thread and hands it to the main thread. run opens an
 * HttpURLConnection to the stored URL, decodes the response stream into a Bitmap and closes the
 * stream. It then posts a BitmapPostTask built from this task to a Handler on the main looper. Any
 * exception along the way is caught and printed, so a failed download leaves the icon unchanged.
 */
package com.welrivan.qcatbox.UI;

import android.graphics.Bitmap;
import android.os.Handler;

import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.util2.ViewUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import com.km.apm.memory.UiHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

// --- 在后台线程获取图片的任务 ---
class ImageFetchTask implements Runnable {
	private final BookInfoButton button;
	private final String url;

	ImageFetchTask(BookInfoButton button, String url) {
		this.button = button;
		this.url = url;
	}


	public static BookInfoButton getOuterButton(Object task) {
		return ((ImageFetchTask) task).button;
	}

	public static String getUrl(Object task) {
		return ((ImageFetchTask) task).url;
	}

	@Override
	public void run() {
		try {
			URL newurl = new URL(getUrl(this));
			HttpURLConnection connection = (HttpURLConnection) WidgetHelper.openConnection(newurl);
			AliIoHelper.setDoInput(connection, true);
			ViewActionUtils.connectUrl(connection);
			InputStream inputStream = ViewUtils.openInputStream(connection);

			Bitmap myBitmapx;
			try {
				myBitmapx = WidgetHelper.decodeBitmap(inputStream);
			} finally {
				// The stream is closed before the bitmap is handed to the UI thread, and also
				// when decoding throws.
				UiHelper.closeResource(inputStream);
			}
			// The Handler is tied to the main looper, so BitmapPostTask.run touches the ImageView
			// on the UI thread.
			SystemUiHelper.post(new Handler(CryptoUtils.getMainLooperOrNull()), new BitmapPostTask(this, myBitmapx));
		} catch (Exception e) {
			CryptoHelper.printStackTrace(e);
		}
	}
}
