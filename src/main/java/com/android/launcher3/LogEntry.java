/*
 * Wraps one string as an EventReport.Log; equality, hashing and the printed form all depend only
 * on that string.
 */
package com.android.launcher3;

import report.model.EventReport;

public final class LogEntry extends EventReport.Log {

    public final String content;

    public LogEntry(String content) {
        this.content = content;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;

        // Matches any EventReport.Log, not only LogEntry, by comparing its getContent() text.
        if (obj instanceof EventReport.Log) {
            EventReport.Log that = (EventReport.Log) obj;

            return this.content.equals(that.getContent());
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Equal content strings give equal hashes.
        return this.content.hashCode() ^ 1000003;
    }

    @Override
    public final String getContent() {
        return this.content;
    }

    @Override
    public final String toString() {
        return "Log{content=" + this.content + "}";
    }

}
