/*
 * A subclass's execute() decides on each turn whether to show. showing and created carry the
 * popup's state across turns, so a view built once is reused when the same task shows again. The
 * queue reference ties dismissal to the queue's turn-taking.
 */
package com.torlebex.qmsdk.base.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kmxs.reader.R;

/**
 * A popup that waits its turn in a PopupTaskQueue (highest getPriority() first). The queue calls
 * execute(), which either shows the popup (showDialog()) or passes the turn on (showNextPopup()).
 * showDialog() builds the view once (createDialogView(mContext), then initView()) and lays it over the
 * activity's content; a null view shows nothing. dismissDialog() takes it away and passes the turn on;
 * Back goes to interceptOnKeyBack(), which by default dismisses. context and mContext are the same
 * activity.
 */
public abstract class PopupTaskDialog<T> {

    public T mData;
    public View mDialogView;
    public Activity mContext;
    public Activity context;
    /**
     * Set by PopupTaskQueue.addPopupTask. While it is null, showNextPopup, and so dismissDialog,
     * pass no turn.
     */
    PopupTaskQueue queue;
    /**
     * Set before createDialogView runs, so the view is built at most once. A null result stays
     * null, and later shows add nothing.
     */
    private boolean created;
    private boolean showing;

    public PopupTaskDialog(Activity activity) {
        mContext = activity;
        context = activity;
    }

    public abstract View createDialogView(Activity activity);

    public abstract void execute();

    public int getPriority() {
        return 0;
    }

    public void setData(T data) {
        mData = data;
    }

    /** Called once, after createDialogView, when the popup first shows. */
    public void initView() {
    }

    /** The part of the popup's view that animates in. */
    public View setAnimatedView(View dialogView) {
        return dialogView;
    }

    /** Whether the queue forgets the task once it ran; others run again when the queue gets a new task. */
    public boolean needDropAfterShowed() {
        return true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void showDialog() {
        if (showing) {
            return;
        }
        // showing becomes true even when nothing gets added, such as with a null view or no
        // content frame. A second call then returns early until a close.
        showing = true;
        if (!created) {
            created = true;
            mDialogView = createDialogView(mContext);
            initView();
        }
        ViewGroup content = mContext.findViewById(android.R.id.content);
        // The parent check keeps the same view from being added twice.
        if (mDialogView != null && mDialogView.getParent() == null && content != null) {
            // The tag lets BaseProjectActivity.onBackPressed find this popup from the topmost
            // view.
            mDialogView.setTag(R.id.km_dialog_owner, this);
            content.addView(mDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View animated = setAnimatedView(mDialogView);
            if (animated != null) {
                // Starts at 90% scale and grows to full size over 200 ms.
                animated.setScaleX(0.9f);
                animated.setScaleY(0.9f);
                animated.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
    }

    public void dismissDialog() {
        close(true);
    }

    /** Takes the popup away; the queue moves on to the next task only when showNext is true. */
    public void dismissDialog(boolean showNext) {
        close(showNext);
    }

    private void close(boolean showNext) {
        // Reset first so that showDialog works again after the close.
        showing = false;
        if (mDialogView != null && mDialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mDialogView.getParent()).removeView(mDialogView);
        }
        // dismissDialog() passes true. The queue's clear passes false, so a cleared queue starts
        // nothing new.
        if (showNext) {
            showNextPopup();
        }
    }

    /** Back on the popup; true when it took the key. */
    public boolean interceptOnKeyBack() {
        // The default closes the popup and passes the turn. An override returning false lets Back
        // go on to the views below.
        dismissDialog();
        return true;
    }

    /** Ends this task's turn: the queue runs its next task. */
    public void showNextPopup() {
        if (queue != null) {
            // The queue ignores this unless this is the task it is running.
            queue.next(this);
        }
    }
}
