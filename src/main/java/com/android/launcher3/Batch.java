/*
 * An event whose mutable values live in a replaceable BatchState, which starts empty.
 */
package com.android.launcher3;

/** An event that handlers change through its state. */
public final class Batch {
    public BatchState state = new BatchState();
}
