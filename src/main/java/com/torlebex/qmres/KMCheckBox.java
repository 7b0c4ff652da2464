package com.torlebex.qmres;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The app's check box.
 */
public class KMCheckBox extends CheckBox {

    public KMCheckBox(Context context) {
        super(context);
    }

    public KMCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
