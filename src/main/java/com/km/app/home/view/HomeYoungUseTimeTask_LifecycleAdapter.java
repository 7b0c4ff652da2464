/*
 * Forwards lifecycle events to HomeYoungUseTimeTask. Only ON_DESTROY is handled, and it calls
 * onDestroy to stop the timer; any-event calls and other events are ignored.
 */
package com.km.app.home.view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HomeYoungUseTimeTask_LifecycleAdapter implements GeneratedAdapter {
    public final HomeYoungUseTimeTask task;

    public HomeYoungUseTimeTask_LifecycleAdapter(HomeYoungUseTimeTask task) {
        this.task = task;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) return;

        if (event == Lifecycle.Event.ON_DESTROY) {
            // When a logger is given, approveCall keeps onDestroy from being called more than once
            // for the same event.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                task.onDestroy();
            }
        }
    }
}
