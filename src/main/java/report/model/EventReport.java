/*
 * Abstract holder for a crash event's parts; its nested Log exposes one line's content.
 */
package report.model;

/** A crash report's event parts. */
public abstract class EventReport {
    /** A log line attached to a crash event. */
    public abstract static class Log {
        public abstract String getContent();
    }
}
