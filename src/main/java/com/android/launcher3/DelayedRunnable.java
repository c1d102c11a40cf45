/*
 * Runs the task only while its lastPostTime is non-zero, and clears the field before running, so a
 * second run of the same post does nothing.
 */
package com.android.launcher3;

/** Runs a delayed task when its post comes due, unless it was cancelled since. */
public final class DelayedRunnable implements Runnable {
    public final DelayedTask task;
    public final TaskHandler handler;
    public final int kind;

    public DelayedRunnable(DelayedTask task, TaskHandler handler, int kind) {
        this.task = task;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (task.lastPostTime != 0L) {
            task.lastPostTime = 0L;
            task.runTask();
        }
    }
}
