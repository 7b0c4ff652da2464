/*
 * Gives a view a rounded-rectangle outline for BookDownloadDialog through a key-driven loop in
 * getOutline. Its steps read the view's width and height, fetch the owner through getDialog and
 * take AliIoHelper.limit, then mix that value with a mask. They ask insetFor for an inset and pass
 * the resulting radius to HttpHelper.setRoundRect. getDialog returns the owner only when
 * ShareMiscUtils.getColorKey() is negative. insetFor delegates to BookDownloadDialog.computeInset
 * only when CryptoUtils.computeCode() is at most zero.
 */
package com.welrivan.qcatbox.UI;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.km.encryption.aes.CryptoUtils;
import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.dialog.ShareMiscUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.reflect.ReflectHelper;

class ShadowOutlineProvider extends ViewOutlineProvider {
    private final BookDownloadDialog outer;
    
    /**
     * Stores the owner; the gated branch parses decoded text with Double.parseDouble, which throws
     * NumberFormatException on non-numeric text.
     */
    ShadowOutlineProvider(BookDownloadDialog owner) {
        this.outer = owner;
        if (SystemUiHelper.mask() <= 0) {
            double value = Double.parseDouble(CryptoUtils.decrypt("0dDFp7ldCZAH0Qn"));
            System.out.println(value);
        }
    }

    static BookDownloadDialog accessOuter(ShadowOutlineProvider provider) {
        return getDialog(provider);
    }
    
    @Override
    public void getOutline(View view, Outline outline) {
        int j = 0;
        String stateKey = "\u06e5\u06e5";
        int width = 0;
        int height = 0;
        int i2 = 0;
        BookDownloadDialog dialog = null;
        float radius = 0.0F;
        // Each step sets the key of the next one; the last step returns.
        while (true) {
            // An unmatched key falls to the default step, which reads the view width; only the
            // step that returns ends the loop.
            switch (ReflectHelper.hashOf(stateKey)) {
                case 56541:
                    radius = j;
                    stateKey = "\u06e3\u06e6\u06df";
                    break;
                case 1746782:
                    height = ViewUtils.getViewHeight(view);
                    stateKey = "\u06e3\u06e4\u06e5";
                    break;
                case 1746812:
                    j = insetFor(dialog, radius);
                    stateKey = "\u06e7\u06e4";
                    break;
                case 1750692:
                    dialog = getDialog(this);
                    stateKey = "\u06e3\u06e5\u06e2";
                    break;
                case 1750720:
                    j = AliIoHelper.limit;
                    stateKey = "\u06e5\u06e0\u06e3";
                    break;
                case 1750748:
                    HttpHelper.setRoundRect(outline, 0, 0, width, height, radius);
                    stateKey = "\u06e7\u06e2\u06e0";
                    break;
                case 1752488:
                    // With j equal to 0 this gives -464; the result reaches radius only through
                    // the step that copies i2 into it.
                    i2 = j ^ 0xfffffe30;
                    stateKey = "\u06e6\u06e5\u06e6";
                    break;
                case 1753607:
                    radius = i2;
                    stateKey = "\u06df\u06e3\u06e0";
                    break;
                case 1754469:
                    return;
                default:
                    width = PayRuntimeHelper.viewWidth(view);
                    stateKey = "\u06df\u06e2\u06e1";
                    break;
            }
        }
    }

    /**
     * Returns 0 instead of an inset when CryptoUtils.computeCode() is positive, so a caller then
     * gets 0 whatever f is.
     */
    public static int insetFor(Object dialogObj, float f) {
        if (CryptoUtils.computeCode() <= 0) {
            return BookDownloadDialog.computeInset((BookDownloadDialog) dialogObj, f);
        }
        return 0;
    }
    
    /**
     * Returns null unless ShareMiscUtils.getColorKey() is negative; an argument that is not a
     * ShadowOutlineProvider makes the cast throw ClassCastException.
     */
    public static BookDownloadDialog getDialog(Object outerObj) {
        if (ShareMiscUtils.getColorKey() < 0) {
            return ((ShadowOutlineProvider) outerObj).outer;
        }
        return null;
    }
}
