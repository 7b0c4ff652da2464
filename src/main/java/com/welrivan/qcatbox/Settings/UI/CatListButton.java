/*
 * A tappable two-line row that stacks a bold title above a smaller, lighter subtitle on a rounded,
 * tinted background that ripples when pressed. Every constructor ends in init, which builds both
 * text views once, and the setters afterwards only change their text.
 */
package com.welrivan.qcatbox.Settings.UI;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CatListButton extends LinearLayout {
    /**
     * Colors are packed ARGB ints; only COLOR_RIPPLE has a partial alpha, so the press overlay is
     * translucent while the text and fill colors are opaque.
     */
    private static final int COLOR_ON_SURFACE = 0xFF1D1B20;
    private static final int COLOR_ON_SURFACE_VAR = 0xFF49454F;
    private static final int COLOR_SURFACE_CONT = 0xFFF3EDF7;
    private static final int COLOR_RIPPLE = 0x1F6750A4;

    /**
     * Both views are assigned in init during construction, so the setters can dereference them
     * without null checks.
     */
    private TextView titleView;
    private TextView subtitleView;

    public CatListButton(Context ctx) {
        this(ctx, null);
    }

    public CatListButton(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public CatListButton(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init(ctx);
    }

    /**
     * Converts density-independent pixels to pixels and truncates toward zero; for example, at a
     * density of 2.0, dp(16) returns 32.
     */
    private int dp(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    private void init(Context ctx) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        setPadding(dp(20), dp(16), dp(20), dp(16));
        // Together with the padding, this keeps the row at least 72dp tall even when both texts
        // are empty.
        setMinimumHeight(dp(72));
        
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dp(16));
        bg.setColor(COLOR_SURFACE_CONT);
        // With a null mask, the ripple is clipped to the content layer, so the press effect stays
        // inside the rounded corners of bg.
        setBackground(new RippleDrawable(ColorStateList.valueOf(COLOR_RIPPLE), bg, null));
        setElevation(dp(0));

        float titleSp = 16;

        titleView = new TextView(ctx);
        titleView.setTextColor(COLOR_ON_SURFACE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setLetterSpacing(0.01F);

        addView(titleView, lp);

        subtitleView = new TextView(ctx);
        subtitleView.setTextColor(COLOR_ON_SURFACE_VAR);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitleView.setTypeface(Typeface.DEFAULT);
        subtitleView.setLetterSpacing(0.02F);

        // The subtitle gets its own params rather than reusing lp, so its 4dp top margin does not
        // also shift the title.
        LayoutParams subtitleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleLp.topMargin = dp(4);
        
        addView(subtitleView, subtitleLp);
    }

    public void setContent(String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }

    /**
     * Updates only the title; the subtitle keeps whatever text it had.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }
}
