package com.torlebex.qmres.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The app's main (yellow) button: a centred text whose look comes from its layout.
 */
public class KMMainButton extends TextView {

    public KMMainButton(Context context) {
        this(context, null);
    }

    public KMMainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
