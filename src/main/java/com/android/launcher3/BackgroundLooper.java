/*
 * Starts one background-priority handler thread on the first request and hands its looper to that
 * caller and every later one.
 */
package com.android.launcher3;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/** The looper of one shared worker thread, for work that must stay off the main thread. */
public final class BackgroundLooper {
    private static HandlerThread thread;

    /**
     * Synchronized so that two first callers can't start two threads; the thread is private and
     * never quit here, so the looper stays valid.
     */
    public static synchronized Looper get() {
        if (thread == null) {
            thread = new HandlerThread("launcher-background", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
        }
        return thread.getLooper();
    }
}
