/*
 * Caps the height spec the parent passes before FrameLayout measures its children, so the children
 * are measured against at most maxHeight. The width spec passes through unchanged.
 */
package com.torlebex.qmres.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A dialog's frame whose height stays within a maximum (and the usual minimum height).
 */
public class DialogLimitFrameLayout extends FrameLayout {

    /**
     * In pixels; 0 or less turns the cap off. setMaxHeight requests a new layout, so a change
     * shows at once.
     */
    private int maxHeight;

    public DialogLimitFrameLayout(Context context) {
        super(context);
    }

    public DialogLimitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec carries no size to compare, so it is capped too. Example: with
            // maxHeight 600, EXACTLY 800 becomes AT_MOST 600, while AT_MOST 400 or EXACTLY 500
            // pass unchanged.
            if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
