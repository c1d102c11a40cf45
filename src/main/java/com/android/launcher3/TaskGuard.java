/*
 * Declares only a nested callback whose collectResults returns an untyped result.
 */
package com.android.launcher3;

/** Work that runs as one critical section against the event store. */
public interface TaskGuard {
    interface ViewClickListener {
        Object collectResults();
    }
}
