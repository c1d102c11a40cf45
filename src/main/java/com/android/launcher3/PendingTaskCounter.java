/*
 * A bare counter; callers do all the incrementing and decrementing.
 */
package com.android.launcher3;

/** Counts the tasks still running; when the last one ends, the thread's priority is lowered again. */
public class PendingTaskCounter {
    public int pendingCount;
}
