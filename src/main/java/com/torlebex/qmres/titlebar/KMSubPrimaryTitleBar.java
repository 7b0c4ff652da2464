/*
 * Exposes the title view and fills the right label, making it visible. Only the code constructor
 * exists, so the bar is made in code.
 */
package com.torlebex.qmres.titlebar;

import android.content.Context;
import android.widget.TextView;

/**
 * The title bar of the inner pages, with a text button on the right.
 */
public class KMSubPrimaryTitleBar extends KMBaseTitleBar {

    public KMSubPrimaryTitleBar(Context context) {
        super(context);
    }

    public TextView getCenterNameView() {
        return mCenterView;
    }

    public void setRightText(String text) {
        mRightView.setText(text);
        mRightView.setVisibility(VISIBLE);
    }
}
