/*
 * Holds one process-wide cached thread pool, which makes threads on demand and reuses idle ones
 * for background tasks.
 */
package com.android.launcher3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor that background work of the launcher's libraries runs on. */
public final class BackgroundExecutors {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private BackgroundExecutors() {
    }
}
