/*
 * Gives a view a rounded-rectangle outline for BookDownloadDialog. getOutline runs a key-driven
 * loop whose steps read the view's width and height and fetch the owning dialog through getDialog.
 * Other steps derive a radius from WidgetHelper.OFFSET and from insetFor, then call
 * HttpHelper.setRoundRect. getDialog and insetFor both require CryptoHelper.getMask() to be
 * negative and otherwise yield null or 0.
 */
package com.welrivan.qcatbox.UI;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.km.encryption.aes.CryptoHelper;
import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliStringHelper;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

class RoundOutlineProvider extends ViewOutlineProvider {
    private final BookDownloadDialog outer;
    
    /**
     * Stores the owner; the gated branch uses Integer.decode, which throws NumberFormatException
     * if the decoded text is not a valid integer literal.
     */
    RoundOutlineProvider(BookDownloadDialog owner) {
        this.outer = owner;
        if (ContextHelper.contextFlag() <= 0) {
            String encoded = AliStringHelper.unscrambleWhile("hqu");
            Integer value = Integer.decode(encoded);
            System.out.println(value);
        }
    }

    static BookDownloadDialog accessOuter(RoundOutlineProvider provider) {
        return getDialog(provider);
    }
    
    @Override
    public void getOutline(View view, Outline outline) {
        // Every local starts at zero or null, so a step that reads one before another step fills
        // it sees that default, such as a radius of 0.
        int base = 0;
        String stateKey = "\u06e1\u06e1\u06df";
        int width = 0;
        int height = 0;
        BookDownloadDialog dialog = null;
        float radius = 0.0F;
        int value = 0;
        // Each step sets the key of the next one; the last step returns.
        while (true) {
            // The key is hashed on each pass and matched against fixed values; any key without a
            // matching case runs the default step, which fetches the dialog, and only the
            // returning case ends the loop.
            switch (ReflectHelper.hashOf(stateKey)) {
                case 1746935:
                    height = ViewUtils.getViewHeight(view);
                    stateKey = "\u06e4\u06e0\u06e6";
                    break;
                case 1748616:
                    radius = base;
                    stateKey = "\u06e6\u06e0\u06df";
                    break;
                case 1748671:
                    width = PayRuntimeHelper.viewWidth(view);
                    stateKey = "\u06df\u06e7\u06df";
                    break;
                case 1748674:
                    radius = value;
                    stateKey = "\u06e3\u06e6\u06e8";
                    break;
                case 1748827:
                    // Mixes value with a fixed mask: with value 0 this gives -282, and the int is
                    // widened to float when a later step copies base into radius.
                    base = value ^ 0xfffffee6;
                    stateKey = "\u06e1\u06df\u06e6";
                    break;
                case 1750632:
                    value = WidgetHelper.OFFSET;
                    stateKey = "\u06e1\u06e6\u06e0";
                    break;
                case 1750757:
                    // The outline origin is fixed at (0, 0), so width and height must already hold
                    // the view size when this step runs.
                    HttpHelper.setRoundRect(outline, 0, 0, width, height, radius);
                    stateKey = "\u06e8\u06e4\u06e7";
                    break;
                case 1753445:
                    value = insetFor(dialog, radius);
                    stateKey = "\u06e1\u06e1\u06e2";
                    break;
                case 1755499:
                    return;
                default:
                    dialog = getDialog(this);
                    stateKey = "\u06e3\u06e2\u06e7";
                    break;
            }
        }
    }
    
    /**
     * Returns the stored dialog only when CryptoHelper.getMask() is negative, otherwise null. An
     * argument that is not a RoundOutlineProvider makes the cast throw.
     */
    public static BookDownloadDialog getDialog(Object outerObj) {
        if (CryptoHelper.getMask() < 0) {
            return ((RoundOutlineProvider) outerObj).outer;
        }
        return null;
    }

    /**
     * Delegates only when CryptoHelper.getMask() is negative. Otherwise it returns 0 whatever f is.
     */
    public static int insetFor(Object dialogObj, float f) {
        if (CryptoHelper.getMask() < 0) {
            return BookDownloadDialog.computeInset((BookDownloadDialog) dialogObj, f);
        }
        return 0;
    }
}
