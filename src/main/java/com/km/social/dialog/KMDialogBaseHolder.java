/*
 * Gives share dialog rows a common ViewHolder base whose subclasses fill their views from one
 * ShareItem through bind.
 */
package com.km.social.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ShareItem;

public abstract class KMDialogBaseHolder extends RecyclerView.ViewHolder {

    public KMDialogBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ShareItem item);
}
