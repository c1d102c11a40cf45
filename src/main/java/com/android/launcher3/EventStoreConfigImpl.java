/*
 * Immutable value holder for an event store's settings, with five fields set once in the
 * constructor and returned unchanged by the getters. equals compares against any EventStoreConfig
 * through its getters. hashCode mixes the same five fields with the multiplier 1000003, so configs
 * that are equal hash alike. toString renders the fields in a fixed order.
 */
package com.android.launcher3;

public final class EventStoreConfigImpl extends EventStoreConfig {

    public final long maxStorageSizeInBytes;

    public final int loadBatchSize;

    public final int criticalSectionEnterTimeoutMs;

    public final long eventCleanUpAge;

    public final int maxBlobByteSizePerRow;

    public EventStoreConfigImpl(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final long getMaxStorageSizeInBytes() {
        return maxStorageSizeInBytes;
    }

    @Override
    public final long getEventCleanUpAge() {
        return eventCleanUpAge;
    }

    @Override
    public final int getMaxBlobByteSizePerRow() {
        return maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The check is against the abstract type, not this class, so another EventStoreConfig
        // subclass reporting the same five values compares equal.
        if (o instanceof EventStoreConfig) {
            EventStoreConfig xqu = (EventStoreConfig) o;
            if (maxStorageSizeInBytes != xqu.getMaxStorageSizeInBytes() || loadBatchSize != xqu.getLoadBatchSize()
                    || criticalSectionEnterTimeoutMs != xqu.getCriticalSectionEnterTimeoutMs() || eventCleanUpAge != xqu.getEventCleanUpAge()
                    || maxBlobByteSizePerRow != xqu.getMaxBlobByteSizePerRow()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XORing its high and low 32 bits, so for example 1L<<32
        // and 1L both fold to 1.
        long j = maxStorageSizeInBytes;
        // Starts from the folded storage size XOR 1000003; each later field is mixed in by
        // multiplying the running value by 1000003 and XORing the field, so field order affects
        // the result.
        int h = ((((int) (j ^ (j >>> 32)) ^ 1000003) * 1000003 ^ loadBatchSize) * 1000003
                ^ criticalSectionEnterTimeoutMs) * 1000003;
        long cleanUpAge = eventCleanUpAge;
        // Products overflow and wrap as int arithmetic does; the cleanup age is folded like the
        // storage size, and the blob size is XORed in last.
        return maxBlobByteSizePerRow ^ (h ^ (int) ((cleanUpAge >>> 32) ^ cleanUpAge)) * 1000003;
    }

    @Override
    public final int getCriticalSectionEnterTimeoutMs() {
        return criticalSectionEnterTimeoutMs;
    }

    @Override
    public final int getLoadBatchSize() {
        return loadBatchSize;
    }

    @Override
    public final String toString() {
        return StringFormatter.format(MessageBuilder.create("EventStoreConfig{maxStorageSizeInBytes=")
                .append(maxStorageSizeInBytes).append(", loadBatchSize=").append(loadBatchSize)
                .append(", criticalSectionEnterTimeoutMs=").append(criticalSectionEnterTimeoutMs)
                .append(", eventCleanUpAge=").append(eventCleanUpAge).append(", maxBlobByteSizePerRow="),
                maxBlobByteSizePerRow, "}");
    }
}
