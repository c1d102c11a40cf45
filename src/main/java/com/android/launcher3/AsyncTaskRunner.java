/*
 * Tasks are posted to a Handler on the main looper, shared by all instances, and run later on the
 * main thread in posting order. submit wraps a Callable in a FutureTask and posts it; get on that
 * future from the main thread before the task has run would wait forever.
 */
package com.android.launcher3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/** Runs tasks later on the main thread. */
public final class AsyncTaskRunner implements Executor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable task) {
        mainHandler.post(task);
    }

    public <T> Future<T> submit(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        execute(future);
        return future;
    }
}
