/*
 * Stand-in for the remote log reporting service (uploads of the app's error logs by channel and event),
 * which cannot be had here: a report is written to the app's log instead of being uploaded.
 */
package unnamed;

public class LogReporter {

    private final String channel;
    private String event = "";

    private LogReporter(String channel) {
        this.channel = channel;
    }

    public static LogReporter channel(String channel) {
        return new LogReporter(channel);
    }

    public LogReporter event(String event) {
        this.event = event;
        return this;
    }

    public LogReporter async() {
        return this;
    }

    public LogReporter build() {
        return this;
    }

    public void report(String message) {
        AppLogger.log("LogReporter", channel + "/" + event + ": " + message);
    }
}
