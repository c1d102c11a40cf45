/*
 * Holds constant values for the task views and cannot be instantiated.
 */
package com.android.quickstep.views;

/** Constants of the recents list's task views. */
public final class TaskViewConstants {
    /** The log tag of the task views. */
    public static final String DEFAULT_TAG = "TaskView";

    private TaskViewConstants() {
    }
}
