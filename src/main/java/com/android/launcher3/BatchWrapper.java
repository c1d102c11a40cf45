/*
 * A Payload that holds one Batch and returns that same object as its value.
 */
package com.android.launcher3;

/** Passes a Batch to the handlers. */
public final class BatchWrapper extends Payload {
    public final Batch batch;

    public BatchWrapper(Batch batch) {
        this.batch = batch;
    }

    @Override
    public Object getValue() {
        return batch;
    }
}
