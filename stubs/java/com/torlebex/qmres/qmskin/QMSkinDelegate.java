package com.torlebex.qmres.qmskin;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the skin engine (not part of this code base): it knows one skin, the app's own
 * resources, and sets them on the view at once.
 */
public class QMSkinDelegate {

    private static final QMSkinDelegate INSTANCE = new QMSkinDelegate();

    public static QMSkinDelegate getInstance() {
        return INSTANCE;
    }

    public void setImageDrawable(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    public void setTextColor(TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
