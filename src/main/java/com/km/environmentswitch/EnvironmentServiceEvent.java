/*
 * Carries an integer type code and an untyped payload in final fields; post builds one and hands
 * it to the default EventDispatcher, and the getters return the same fields.
 */
package com.km.environmentswitch;

import unnamed.EventDispatcher;

public class EnvironmentServiceEvent {
    public static final int EVENT_CODE = -1438473955;
    public final int type;
    public final Object data;

    public EnvironmentServiceEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static void post(int type, Object msg) {
        EventDispatcher.getDefault().post(new EnvironmentServiceEvent(type, msg));
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
