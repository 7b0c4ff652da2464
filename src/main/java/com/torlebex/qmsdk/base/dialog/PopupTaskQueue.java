/*
 * pending holds the waiting tasks, current the task whose turn it is, and kept the tasks that
 * asked to run again. runNext is posted to the main looper and starts the head of pending. next(),
 * called by a finished task, starts the following task synchronously.
 */
package com.torlebex.qmsdk.base.dialog;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupTaskCallback;

/**
 * A screen's popup queue: one task at a time, the highest priority first (equal priorities in the
 * order they came). Tasks added together (before the main thread's next turn) are ordered before the
 * first of them runs. A task's turn ends when it calls showNextPopup() or is dismissed.
 */
public class PopupTaskQueue implements PopupTaskCallback {

    /**
     * Sorted highest priority first; equal priorities stay in arrival order.
     */
    private final List<PopupTaskDialog<?>> pending = new ArrayList<>();
    private final List<PopupTaskDialog<?>> kept = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupTaskDialog<?> current;
    private boolean posted;

    private final Runnable runNext = new Runnable() {
        @Override
        public void run() {
            posted = false;
            // Also returns while a task still has its turn, so a stale post does nothing.
            if (current != null || pending.isEmpty()) {
                return;
            }
            current = pending.remove(0);
            if (!current.needDropAfterShowed()) {
                kept.add(current);
            }
            current.execute();
        }
    };

    @Override
    public void addPopupTask(PopupTaskDialog task) {
        if (task == null || pending.contains(task)) {
            return;
        }
        // Kept tasks go back into pending, in priority order, only when a new task arrives. A kept
        // task that is still running is skipped.
        for (PopupTaskDialog<?> again : kept) {
            if (again != current && !pending.contains(again)) {
                insert(again);
            }
        }
        kept.clear();
        task.queue = this;
        insert(task);
        // posted joins every task added before the main thread's next turn into one run, so they
        // are all sorted before the first executes.
        if (current == null && !posted) {
            posted = true;
            handler.post(runNext);
        }
    }

    private void insert(PopupTaskDialog<?> task) {
        int index = 0;
        // Moves past every task of equal or higher priority. Example: with priorities [5, 3, 3], a
        // new 3 goes to index 3, after them, and a new 4 goes to index 1.
        while (index < pending.size() && pending.get(index).getPriority() >= task.getPriority()) {
            index++;
        }
        pending.add(index, task);
    }

    void next(PopupTaskDialog<?> finished) {
        // A call from any task other than the current one is ignored, so a popup dismissed outside
        // its turn does not skip ahead.
        if (finished == current) {
            current = null;
            runNext.run();
        }
    }

    /** Drops every waiting task and takes the shown one away (when the screen closes). */
    public void clear() {
        pending.clear();
        kept.clear();
        PopupTaskDialog<?> shown = current;
        // current is nulled before the dismissal, and dismissDialog(false) passes no turn, so
        // nothing else starts. A pending post then finds pending empty.
        current = null;
        if (shown != null) {
            shown.dismissDialog(false);
        }
    }
}
