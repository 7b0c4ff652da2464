package unnamed;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's events: an event is built with its parameters and, when sent,
 * logged.
 */
public class EventReporter {

    private final String eventId;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> extras = new LinkedHashMap<>();

    private EventReporter(String eventId) {
        this.eventId = eventId;
    }

    public static EventReporter newEvent(String eventId) {
        return new EventReporter(eventId);
    }

    public EventReporter putExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public EventReporter putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        Log.d("EventReporter", eventId + " " + params + (extras.isEmpty() ? "" : " " + extras));
    }
}
