/*
 * Builds three text children in a horizontal row: a fixed back label, a bold 18 sp title that
 * takes the leftover width, and an empty, invisible right label. Each side's click is forwarded to
 * the single OnClickListener set on the bar, if any.
 */
package com.torlebex.qmres.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kmxs.reader.R;

/**
 * The screens' title bar: a back button on the left, the title in the middle and an optional right
 * button. Clicks go to its own OnClickListener.
 */
public class KMBaseTitleBar extends LinearLayout {

    /**
     * Callbacks for the two side buttons; the title itself takes no clicks.
     */
    public interface OnClickListener {
        void onLeftClick(View view);

        /**
         * index is always 0 here, since the bar has a single right button.
         */
        void onRightClick(View view, int index);
    }

    protected final TextView mLeftView;
    protected final TextView mCenterView;
    protected final TextView mRightView;
    /**
     * Null until setOnClickListener is called; taps before that are ignored.
     */
    private OnClickListener mListener;

    public KMBaseTitleBar(Context context) {
        this(context, null);
    }

    public KMBaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 48 dip, so the bar keeps that height even when its texts are empty.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        mLeftView = addText(getResources().getString(R.string.km_title_back), 0);
        // Weight 1 with zero width gives the title all the width the two sides leave.
        mCenterView = addText("", 1);
        mCenterView.setGravity(Gravity.CENTER);
        mCenterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterView.setTypeface(Typeface.DEFAULT_BOLD);
        mRightView = addText("", 0);
        // INVISIBLE rather than GONE, so the empty right label still takes up its padding width.
        mRightView.setVisibility(INVISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick(v);
                }
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v, 0);
                }
            }
        });
    }

    private TextView addText(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFF222222);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        // A positive weight sets the width to 0 so the weight alone sizes the view; otherwise the
        // text wraps its content. Each text gets 16 dip of padding on both sides.
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitleBarName(String name) {
        mCenterView.setText(name);
    }

    /** Whether the title uses the bar's own (bold) type face. */
    public void setSupportTextTypeFace(boolean support) {
        // false selects the plain default face.
        mCenterView.setTypeface(support ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Overloads, not overrides, View's setOnClickListener; a View.OnClickListener passed to the
     * bar still sets a click on the whole bar.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
