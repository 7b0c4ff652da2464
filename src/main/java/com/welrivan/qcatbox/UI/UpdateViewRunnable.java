/*
 * Puts one downloaded Bitmap into the dialog's ImageView. The constructor keeps the owning
 * ImageDownloadTask and the bitmap. run() reads them back through gated static getters, resolves
 * the dialog with ImageDownloadTask.getDialog and the view with BookDownloadDialog.getImageView,
 * and hands the view and bitmap to ViewCallHelper.setImageBitmapSafe.
 */
package com.welrivan.qcatbox.UI;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.pay.ali.AliStringHelper;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;

import io.github.zeroaicy.util.reflect.ReflectHelper;

/**
 * Carries one bitmap to show. run() reaches the dialog's ImageView through the owning task and
 * sets the bitmap on it.
 */
class UpdateViewRunnable implements Runnable {
    private final ImageDownloadTask outer;

    private final Bitmap bmp;

    UpdateViewRunnable(ImageDownloadTask owner, Bitmap bitmap) {
	this.outer = owner;
	this.bmp = bitmap;
	if (SophixGate.gateValue() >= 0) {
	    float value = Float.parseFloat(
									AliStringHelper.unscrambleWhile("aP874K8JMfz"));
	    System.out.println(value);
	}
    }

    /**
     * Lets other classes read the owner through the same gated getOwner.
     */
    static ImageDownloadTask accessOuter(UpdateViewRunnable runnable) {
	return getOwner(runnable);
    }

    @Override
    public void run() {
	// The chain goes from this runnable to the owner task, then the dialog, then the ImageView.
	// Any getter whose flag check fails returns null, and that null is passed down the rest of the
	// chain.
	ImageDownloadTask owner = null;
	Bitmap bitmap = null;
	BookDownloadDialog dialog = null;
	String stateKey = "\u06e4\u06e4\u06e0";
	ImageView view = null;
	// Each step sets the key of the next one; the last step returns.
	for (;;) {
	    // The key's String.hashCode picks the step. The first key hashes to 1751648 (owner), then
	    // 56295 (dialog), then 1750690 (view). Next comes 1751496, which matches no case, so the
	    // default branch fetches the bitmap. Then 1750565 sets the image and 1748678 returns. Each
	    // step runs exactly once, in that order.
	    switch (ReflectHelper.hashOf(stateKey)) {
		case 56295:
		    dialog = getDialog(owner);
		    stateKey = "\u06e3\u06e4\u06e3";
		    break;
		case 1748678:
		    return;
		case 1750565:
		    // Either view or bitmap may be null here if an earlier getter's flag check failed.
		    ViewCallHelper.setImageBitmapSafe(view, bitmap);
		    stateKey = "\u06e1\u06e1\u06e6";
		    break;
		case 1750690:
		    view = getImageView(dialog);
		    stateKey = "\u06e4\u06df\u06e3";
		    break;
		case 1751648:
		    owner = getOwner(this);
		    stateKey = "\u06df\u06e6";
		    break;
		default:
		    bitmap = getBitmap(this);
		    stateKey = "\u06e3\u06e0\u06e2";
		    break;
	    }
	}
    }

    /**
     * Needs ReflectHelper.reflectFlag() strictly positive. Zero or negative gives null.
     */
    public static ImageView getImageView(Object dialogObj) {
	if (ReflectHelper.reflectFlag() > 0) {
	    return BookDownloadDialog.getImageView((BookDownloadDialog) dialogObj);
	}
	return null;
    }

    /**
     * Needs HttpHelper.getKeyCode() at zero or above. A null owner passes the cast and goes on to
     * ImageDownloadTask.getDialog.
     */
    public static BookDownloadDialog getDialog(Object taskObj) {
	if (HttpHelper.getKeyCode() >= 0) {
	    return ImageDownloadTask.getDialog((ImageDownloadTask) taskObj);
	}
	return null;
    }

    /**
     * Returns the bitmap only when CryptoUtils.flag() is negative, otherwise null.
     */
    public static Bitmap getBitmap(Object runnableObj) {
	if (CryptoUtils.computeCode() < 0) {
	    return ((UpdateViewRunnable) runnableObj).bmp;
	}
	return null;
    }

    /**
     * Returns the owner only when SophixGate.gateValue() is negative, the opposite sign to the
     * constructor's check on the same flag.
     */
    public static ImageDownloadTask getOwner(Object runnableObj) {
	if (SophixGate.gateValue() < 0) {
	    return ((UpdateViewRunnable) runnableObj).outer;
	}
	return null;
    }
}
