/*
 * Immutable value object for one log event. It holds wall-clock and uptime timestamps, an optional
 * event code, a source extension in byte or JSON form, a timezone offset and network information.
 * The getters implement LogEventBase, and equals compares against any LogEventBase through those
 * getters. As a result, an instance of another subclass holding the same values compares equal.
 * hashCode folds the same seven fields with the multiplier 1000003, so it stays consistent with
 * equals. The nested Builder only declares nullable boxed counterparts of the fields.
 */
package com.android.launcher3;

import java.util.Arrays;

public final class LogEvent extends LogEventBase {

    public final long eventTimeMs;
    /**
     * Nullable; equals and hashCode treat a null code as a value of its own and use 0 as its hash.
     */
    public final Integer eventCode;
    public final long eventUptimeMs;
    /**
     * The array is stored and returned by reference, so a caller changing its bytes changes this
     * event's contents, equals and hash.
     */
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    public LogEvent(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkConnectionInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }


    @Override
    public final byte[] getSourceExtension() {
        return this.sourceExtension;
    }


    @Override
    public final String getSourceExtensionJsonProto3() {
        return this.sourceExtensionJsonProto3;
    }


    @Override
    public final long getEventTimeMs() {
        return this.eventTimeMs;
    }


    @Override
    public final Integer getEventCode() {
        return this.eventCode;
    }


    @Override
    public final long getEventUptimeMs() {
        return this.eventUptimeMs;
    }


    @Override
    public final long getTimezoneOffsetSeconds() {
        return this.timezoneOffsetSeconds;
    }


    @Override
    public final NetworkConnectionInfo getNetworkConnectionInfo() {
        return this.networkConnectionInfo;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the byte contents rather than the array's identity.
        return MessageBuilder.start("LogEvent{eventTimeMs=").append(this.eventTimeMs).append(", eventCode=").append(this.eventCode).append(", eventUptimeMs=").append(this.eventUptimeMs).append(", sourceExtension=").append(Arrays.toString(this.sourceExtension)).append(", sourceExtensionJsonProto3=").append(this.sourceExtensionJsonProto3).append(", timezoneOffsetSeconds=").append(this.timezoneOffsetSeconds).append(", networkConnectionInfo=").append(this.networkConnectionInfo).append("}").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The check is against the base type, not LogEvent, so other LogEventBase implementations
        // can be equal to this one.
        if (!(obj instanceof LogEventBase)) {
            return false;
        }
        LogEventBase logEventBase = (LogEventBase) obj;
        // The byte arrays are compared by content with Arrays.equals, where two nulls count as
        // equal; a LogEvent's field is read directly, and other subclasses are read through the
        // getter.
        return this.eventTimeMs == logEventBase.getEventTimeMs() && ((this.eventCode == null) ? (logEventBase.getEventCode() == null) : this.eventCode.equals(logEventBase.getEventCode())) && this.eventUptimeMs == logEventBase.getEventUptimeMs() && Arrays.equals(this.sourceExtension, logEventBase instanceof LogEvent ? ((LogEvent) logEventBase).sourceExtension : logEventBase.getSourceExtension()) && ((this.sourceExtensionJsonProto3 == null) ? (logEventBase.getSourceExtensionJsonProto3() == null) : this.sourceExtensionJsonProto3.equals(logEventBase.getSourceExtensionJsonProto3())) && this.timezoneOffsetSeconds == logEventBase.getTimezoneOffsetSeconds() && ((this.networkConnectionInfo == null) ? (logEventBase.getNetworkConnectionInfo() == null) : this.networkConnectionInfo.equals(logEventBase.getNetworkConnectionInfo()));
    }

    @Override
    public final int hashCode() {
        // A long is folded to an int by XORing its high and low 32 bits; with eventTimeMs = 1 this
        // gives 1, XOR 1000003 gives 1000002, and that is multiplied by 1000003 with ordinary int
        // wraparound.
        int result = ((int) (this.eventTimeMs ^ (this.eventTimeMs >>> 32)) ^ 1000003) * 1000003;
        result = (result ^ (this.eventCode == null ? 0 : this.eventCode.hashCode())) * 1000003;
        result = (result ^ (int) (this.eventUptimeMs ^ (this.eventUptimeMs >>> 32))) * 1000003;
        result = (result ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
        result = (result ^ (this.sourceExtensionJsonProto3 == null ? 0 : this.sourceExtensionJsonProto3.hashCode())) * 1000003;
        // This is the same high/low fold as above; the operand order of XOR does not change the
        // result.
        result = (result ^ (int) ((this.timezoneOffsetSeconds >>> 32) ^ this.timezoneOffsetSeconds)) * 1000003;
        // The last field is XORed in without a final multiply.
        return result ^ (this.networkConnectionInfo != null ? this.networkConnectionInfo.hashCode() : 0);
    }

    public static final class Builder extends LogEventBase.Builder {

        /**
         * Boxed types let an unset field stay null, separate from an explicit zero.
         */
        public Long eventTimeMs;

        public Integer eventCode;

        public Long eventUptimeMs;

        public byte[] sourceExtension;

        public String sourceExtensionJsonProto3;

        public Long timezoneOffsetSeconds;

        public NetworkConnectionInfo networkConnectionInfo;
    }
}
