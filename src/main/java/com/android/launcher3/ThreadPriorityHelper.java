/*
 * Forwards to Process.setThreadPriority, which changes only the calling thread, so it must run on
 * the thread it should adjust.
 */
package com.android.launcher3;

import android.os.Process;

/** Sets the priority of the calling thread (android.os.Process values, 10 = background). */
public final class ThreadPriorityHelper {
    private ThreadPriorityHelper() {
    }

    public static void setPriority(int priority) {
        Process.setThreadPriority(priority);
    }
}
