/*
 * Abstract getters for a log event's times, code, source extension as bytes and as JSON, timezone
 * offset and network info. getEventCode returns a boxed Integer, so a subclass may return null.
 */
package com.android.launcher3;

/** A transport log event as its readers see it. */
public abstract class LogEventBase {
    public abstract long getEventTimeMs();

    public abstract Integer getEventCode();

    public abstract long getEventUptimeMs();

    public abstract byte[] getSourceExtension();

    public abstract String getSourceExtensionJsonProto3();

    public abstract long getTimezoneOffsetSeconds();

    public abstract NetworkConnectionInfo getNetworkConnectionInfo();

    /** Collects the values of a LogEvent. */
    public abstract static class Builder {
    }
}
