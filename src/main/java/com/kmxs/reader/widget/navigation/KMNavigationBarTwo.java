package com.kmxs.reader.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlebex.qmutil.devices.KMScreenUtil;

import unnamed.HomeTabConfig;

/**
 * A home's bottom navigation bar: one tab per title of its HomeTabConfig; the selected tab shows in the
 * accent colour, the others in grey. A tap goes to the item click listener.
 */
public class KMNavigationBarTwo extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int COLOR_SELECTED = 0xFFE07800;
    private static final int COLOR_NORMAL = 0xFF8A8A8A;

    private OnItemClickListener mOnItemClickListener;

    public KMNavigationBarTwo(Context context) {
        this(context, null);
    }

    public KMNavigationBarTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void initTabs(int selected, HomeTabConfig config) {
        removeAllViews();
        String[] titles = config.getTitles();
        int padding = KMScreenUtil.dpToPx(getContext(), 14);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setSelectedItem(selected);
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectedItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
