/*
 * Fixes the text to one line with an end ellipsis in the shared constructor. setAlertColor changes
 * only the colour of link spans, not the ordinary text colour.
 */
package com.torlebex.qmres.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that ends in an ellipsis when it is too long; its links show in the alert colour.
 */
public class KMEllipsizeEndTextView extends TextView {

    public KMEllipsizeEndTextView(Context context) {
        // Delegates so the one-line setup runs for both constructors.
        this(context, null);
    }

    public KMEllipsizeEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setAlertColor(int color) {
        setLinkTextColor(color);
    }
}
