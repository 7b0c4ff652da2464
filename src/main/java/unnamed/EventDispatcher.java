/*
 * Gives the rest of the app one accessor for EventBus's process-wide default bus, so every poster
 * and subscriber meets on the same instance.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: EventBus's default instance.
 */
public class EventDispatcher {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
