/*
 * Sets the image view's maximum width and height, which ImageView applies only when
 * adjustViewBounds is on, then loads the address through KMImageView's string loader.
 */
package com.torlebex.qmres.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A book cover: an image view shown at the cover's size.
 */
public class KMBookShadowImageView extends KMImageView {

    public KMBookShadowImageView(Context context) {
        super(context);
    }

    public KMBookShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String url, int width, int height) {
        setMaxWidth(width);
        setMaxHeight(height);
        setImageURI(url);
    }
}
