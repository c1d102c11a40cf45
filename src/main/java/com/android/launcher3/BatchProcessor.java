/*
 * Holds two event stores fixed at construction, one for events and one for metrics.
 */
package com.android.launcher3;

/** Uploads stored events batch by batch; the store also keeps the counts of dropped events. */
public class BatchProcessor {
    public final EventStore eventStore;
    public final EventStore metricsStore;

    public BatchProcessor(EventStore eventStore, EventStore metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
