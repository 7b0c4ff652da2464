/*
 * Forwards lifecycle events to HomeYoungManager. Only ON_CREATE is acted on, and it calls
 * onCreate; any-event dispatches and all other events are ignored.
 */
package com.km.app.home.view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HomeYoungManager_LifecycleAdapter implements GeneratedAdapter {
    public final HomeYoungManager manager;

    public HomeYoungManager_LifecycleAdapter(HomeYoungManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) return;

        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger present, approveCall keeps onCreate from running twice for the same
            // event; without one the call is made directly.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                manager.onCreate();
            }
        }
    }
}
