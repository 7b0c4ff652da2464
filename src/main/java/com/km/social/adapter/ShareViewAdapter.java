/*
 * Binds a list of share items into RecyclerView rows, each showing a title and an icon.
 * onCreateViewHolder inflates the row and ShareItemHolder looks up its two views once;
 * onBindViewHolder then fills them for each position. The nightMode field picks how a row is
 * styled: in night mode the item supplies its own icon and text colour, and otherwise the skin
 * delegate applies the day icon and colour. A tap passes the item and its position to the
 * listener, if one is set, and is always reported to SensorsDataAutoTrackHelper.
 */
package com.km.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.km.social.R;
import com.torlebex.qmres.qmskin.QMSkinDelegate;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareItem;
import unnamed.ShareItemClickListener;

public class ShareViewAdapter extends RecyclerView.Adapter<ShareViewAdapter.ShareItemHolder> {

    /**
     * Starts as an empty list, and the constructor replaces it only when given a non-null list, so
     * getItemCount never reads null; the caller's list is kept by reference, so later changes to
     * it show on the next bind.
     */
    public List<ShareItem> items = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * Read only at bind time, and setNightMode does not notify the adapter, so rows already on
     * screen keep their old styling until they are bound again.
     */
    public boolean nightMode;
    /**
     * May be null; the click handler checks it when the tap happens, so a listener set after
     * binding still receives clicks.
     */
    public ShareItemClickListener listener;

    public ShareViewAdapter(Context context, List<ShareItem> shareItems) {
        if (shareItems != null)
            items = shareItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ShareItemHolder holder, int position) {
        // Null entries still count in getItemCount and bind an empty row without a click listener.
        final ShareItem item = items.get(position);
        if (item == null) {
            holder.title.setText(null);
            holder.icon.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.title.setText(item.getTitle());
        if (nightMode) {
            holder.icon.setImageDrawable(item.getIcon(true));
            holder.title.setTextColor(item.getTextColor());
        } else {
            QMSkinDelegate.getInstance().setImageDrawable(
                    holder.icon, item.getSkinIcon(false));
            QMSkinDelegate.getInstance().setTextColor(
                    holder.title, R.color.qmskin_text2_day);
        }
        // The lambda captures the position passed to this bind, so the listener gets that position
        // rather than the holder's current one.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(item, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public ShareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView; the parent is
        // used only to build the row's layout params.
        final View itemView = inflater.inflate(R.layout.km_social_dialog_layout_invite_item, parent, false);
        return new ShareItemHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setListener(ShareItemClickListener listener) {
        this.listener = listener;
    }

    public static class ShareItemHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final ImageView icon;

        public ShareItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_invite_way_item);
            icon = itemView.findViewById(R.id.iv_invite_way_item);
        }
    }

}
