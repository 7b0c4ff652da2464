/*
 * A foreground colour span that also sets fake bold on the paint, so a single span carries both
 * the colour and the weight of the text it covers.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * Text in a colour, optionally bold.
 */
public class ColoredSpan extends ForegroundColorSpan {

    private final boolean bold;

    public ColoredSpan(int color, boolean bold) {
        super(color);
        this.bold = bold;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // Set on every draw, so a span made with bold false also clears fake bold that the paint
        // may already carry.
        paint.setFakeBoldText(bold);
    }
}
