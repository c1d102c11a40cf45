/*
 * Supplies a direct executor, which runs each task synchronously on the calling thread with no
 * queue and no thread hop.
 */
package com.android.launcher3;

import java.util.concurrent.Executor;

/** Executors that listeners of a task are called on. */
public final class ExecutorRef {
    /** Runs the listener at once, on the thread that completes the task. */
    public static final Executor DIRECT = Runnable::run;

    private ExecutorRef() {
    }
}
