/*
 * Applies the app's look to every screen in onCreate, after the base class has run, through hooks
 * that subclasses override to opt in or out. It also calls showDialog each time a screen returns
 * to the front.
 */
package com.kmxs.reader.base.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlebex.qmsdk.base.ui.BaseProjectActivity;

import unnamed.SkinHelper;

/**
 * The reading app's screens: BaseProjectActivity's life-cycle plus the app's look (background, bar
 * colours, skin, night shadow, grey theme). This host has no swipe-back: its switches are taken and
 * change nothing.
 */
public abstract class BaseAppActivity extends BaseProjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSetActivityBackground()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        // 0 keeps the theme's status bar colour; the hook is read twice, so an override should
        // return the same value each time.
        if (permissionStatusBgColor() != 0) {
            getWindow().setStatusBarColor(permissionStatusBgColor());
        }
        // Night is read from the current configuration's night bits; UI_MODE_NIGHT_UNDEFINED
        // counts as day.
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        if (isBavBarInterestedToDayNight()) {
            getWindow().setNavigationBarColor(night ? Color.BLACK : Color.WHITE);
        }
        if (skinEnable()) {
            SkinHelper.getInstance().applyTo(getWindow().getDecorView());
        }
        // The shadow needs night mode and either the skin or the mask switch; by default
        // skinEnable alone turns it on.
        if (night && (skinEnable() || skinMask())) {
            initKMNightShadow();
        }
        if (isGrayTheme()) {
            // Saturation 0 maps every colour to its grey; set as the paint of a hardware layer on
            // the decor view, the filter covers everything the window draws.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so an override should check whether its dialog
        // is already up.
        showDialog();
    }

    /** Shows the screen in greys (days of mourning, from the config). */
    public boolean isGrayTheme() {
        return false;
    }

    /** Lays a dark shadow over the screen in night mode. */
    public void initKMNightShadow() {
        View shadow = new View(this);
        // 0x66000000 is black at alpha 0x66 of 0xFF, about 40 percent.
        shadow.setBackgroundColor(0x66000000);
        ((ViewGroup) findViewById(android.R.id.content)).addView(shadow,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public boolean skinEnable() {
        return true;
    }

    public boolean skinMask() {
        return false;
    }

    public boolean isSetActivityBackground() {
        return true;
    }

    public boolean isBavBarInterestedToDayNight() {
        return true;
    }

    /** The status bar's colour, 0 for the theme's. */
    public int permissionStatusBgColor() {
        return 0;
    }

    public boolean isPushStartEnable() {
        return true;
    }

    /** Shows what the screen has to show when it comes to the front (none by default). */
    public void showDialog() {
    }

    public boolean isSlidingPaneBackEnable() {
        return false;
    }

    public void setSwipeBackEnable(boolean enable) {
    }

    public void setCloseSlidingPane(boolean close) {
    }
}
