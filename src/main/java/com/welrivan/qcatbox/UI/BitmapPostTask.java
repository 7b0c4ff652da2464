/*
 * Applied on the main thread after a download finishes: it takes the bitmap fetched by an
 * ImageFetchTask, asks that task's BookInfoButton to round the bitmap's corners, and puts the
 * result into the button's icon view. The static helpers take Object and cast it, so passing any
 * other type throws ClassCastException.
 */
package com.welrivan.qcatbox.UI;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.encryption.aes.CryptoUtils;

// --- 在主线程更新图标的任务 ---
class BitmapPostTask implements Runnable {
	private final ImageFetchTask fetchTask;
	private final Bitmap bitmap;

	BitmapPostTask(ImageFetchTask fetchtask, Bitmap bitmap) {
		this.fetchTask = fetchtask;
		this.bitmap = bitmap;
	}


	public static BookInfoButton getOuterButton(Object task) {
		return ImageFetchTask.getOuterButton(task);
	}

	public static ImageView getIconViewOf(Object button) {
		return BookInfoButton.getIconView((BookInfoButton) button);
	}

	public static ImageFetchTask getFetchTask(Object task) {
		return ((BitmapPostTask) task).fetchTask;
	}

	public static Bitmap roundCornersOf(Object button, Object bitmap, float radius) {
		return BookInfoButton.roundCorners((BookInfoButton) button, (Bitmap) bitmap, radius);
	}

	public static Bitmap getBitmap(Object task) {
		return ((BitmapPostTask) task).bitmap;
	}

	@Override
	public void run() {
		int size = CryptoUtils.flag;
		// The radius is passed on to getRoundedCornerBitmap, which multiplies it by the display
		// density, so it is a dp value rather than pixels.
		float radius = (float) (size ^ 0x11b);
		BookInfoButton button = getOuterButton(getFetchTask(this));
		ImageView iconView = getIconViewOf(button);

		// 1. 为原始 Bitmap 添加圆角
		Bitmap roundedBitmap = roundCornersOf(button, getBitmap(this), radius);

		// 2. 设置圆角后的图片
		ViewCallHelper.setImageBitmapSafe(iconView, roundedBitmap);
	}
}
