/*
 * Exposes a context, an untyped clock and a log; the log's warning level joins message and value
 * with a space and writes them at warn level under the TaskHandler tag.
 */
package com.android.launcher3;

import android.content.Context;

/** The service a delayed task runs for: its context, clock and log. */
public interface TaskHandler {
    Context getContext();

    Object getClock();

    TaskLog getLog();

    /** The service's log, by level. */
    final class TaskLog {
        public final Level warning = new Level();
    }

    /** One level of the service's log. */
    final class Level {
        public void log(String message, Object value) {
            android.util.Log.w("TaskHandler", message + " " + value);
        }
    }
}
