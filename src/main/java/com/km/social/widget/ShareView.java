/*
 * Builds the share panel in code: a centred title above a four-column grid. setItems wraps the
 * items in a ShareViewAdapter and forwards its clicks to the caller's listener.
 */
package com.km.social.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.km.social.R;
import com.km.social.adapter.ShareViewAdapter;

import java.util.List;

import unnamed.ShareItem;
import unnamed.ShareItemClickListener;

/**
 * The share panel: a title over a grid of ShareItem rows (ShareViewAdapter).
 */
public class ShareView extends LinearLayout {

    private static final int COLUMNS = 4;

    private final TextView titleView;
    private final RecyclerView recyclerView;

    public ShareView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp in pixels, rounded: at density 2.75 that is 44 px on every side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // The title colour comes from the skin's day text colour resource.
        titleView.setTextColor(ContextCompat.getColor(context, R.color.qmskin_text2_day));
        addView(titleView);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        addView(recyclerView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The listener gets each click with backValue = the item's position in the list. */
    public void setItems(List<ShareItem> items, final OnShareViewItemClickListener listener) {
        // A new adapter on each call, so calling setItems again replaces the whole grid.
        ShareViewAdapter adapter = new ShareViewAdapter(getContext(), items);
        // Masks uiMode down to its night bits; the adapter is told night mode only when they read
        // UI_MODE_NIGHT_YES, so undefined counts as day.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        adapter.setNightMode(uiMode == Configuration.UI_MODE_NIGHT_YES);
        adapter.setListener(new ShareItemClickListener() {
            @Override
            public void onItemClick(ShareItem item, int position) {
                // A null listener is allowed; clicks then do nothing.
                if (listener != null) {
                    listener.onItemClick(position, item, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing in this class calls onError; only onItemClick is forwarded.
     */
    public interface OnShareViewItemClickListener {

        void onItemClick(int position, ShareItem shareItem, int backValue);

        void onError(String errorMsg);
    }
}
