/*
 * Moves the whole layout with an upward drag and takes the gesture from its children once it
 * passes the touch slop. On release it animates off the top or back to where the drag began. Both
 * touch entry points feed one tracker and its fields.
 */
package com.km.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A banner that follows an upward drag: let go past a third of its height, it slides up out of sight
 * and the listener hears the end (or cancel) of that slide, which means "closed"; let go earlier, it
 * slides back. A tap stays a click.
 */
public class UpSlideCloseConstraintLayout extends ConstraintLayout {

    private final int touchSlop;
    private Animator.AnimatorListener listener;
    private float downY;
    private float startTranslationY;
    private boolean dragging;

    public UpSlideCloseConstraintLayout(Context context) {
        this(context, null);
    }

    public UpSlideCloseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once track reports a drag, returning true takes the rest of the gesture from the touched
        // child, which then gets ACTION_CANCEL instead of a click.
        return track(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (track(event)) {
            return true;
        }
        super.onTouchEvent(event);
        // Always claims the gesture, even when no child takes ACTION_DOWN, so the later moves
        // still reach track.
        return true;
    }

    /** True while the gesture is an upward drag (from the move past the touch slop to the release). */
    private boolean track(MotionEvent event) {
        float up;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                startTranslationY = getTranslationY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                up = downY - event.getRawY();
                if (!dragging && up > touchSlop) {
                    dragging = true;
                    // A drag must not end as a long press or leave the view drawn pressed.
                    cancelLongPress();
                    setPressed(false);
                }
                if (dragging) {
                    // Math.max keeps the view from following a downward drag below where it
                    // started.
                    setTranslationY(startTranslationY - Math.max(0f, up));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                up = downY - event.getRawY();
                // Example: height 300 px makes the threshold 100; releasing 120 px up slides to
                // -300 and fires listener, while 80 px up slides back.
                if (up > getHeight() / 3f) {
                    animate().translationY(-getHeight()).setDuration(200).setListener(listener).start();
                } else {
                    // animate() hands back the same animator each time, so the listener is cleared
                    // here, or a snap-back would also report a close.
                    animate().translationY(startTranslationY).setDuration(200).setListener(null).start();
                }
                return true;
            default:
                return dragging;
        }
    }
}
