/*
 * Gives the text view a scrolling movement method and a vertical scroll bar in the shared
 * constructor, so long text scrolls by dragging whether the view is built in code or from a
 * layout.
 */
package com.torlebex.qmres.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A dialog's text that scrolls when it is longer than its frame.
 */
public class KMScrollTextView extends TextView {

    public KMScrollTextView(Context context) {
        // Delegates so the scroll setup lives in one constructor.
        this(context, null);
    }

    public KMScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
        setVerticalScrollBarEnabled(true);
    }
}
