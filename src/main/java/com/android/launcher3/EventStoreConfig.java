/*
 * Subclasses supply the store's limits. maxStorageSizeBytes and maxBlobSizeBytes only forward to
 * the matching getters under shorter names.
 */
package com.android.launcher3;

/** The limits of the transport event store. */
public abstract class EventStoreConfig {
    public abstract long getMaxStorageSizeInBytes();

    public abstract int getLoadBatchSize();

    public abstract int getCriticalSectionEnterTimeoutMs();

    public abstract long getEventCleanUpAge();

    public abstract int getMaxBlobByteSizePerRow();

    public long maxStorageSizeBytes() {
        return getMaxStorageSizeInBytes();
    }

    /**
     * Overriding the getter changes both names, while overriding this method changes only this
     * one.
     */
    public int maxBlobSizeBytes() {
        return getMaxBlobByteSizePerRow();
    }
}
