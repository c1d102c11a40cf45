/*
 * Static helpers that map a recent task's key to a launchable component and user, and that scan
 * window targets for a task.
 */
package com.android.quickstep;

import android.content.ComponentName;
import android.os.UserHandle;

import com.android.launcher3.ComponentInfo;
import com.android.launcher3.ComponentKey;
import com.android.launcher3.RecentTask;

/** Helpers for the tasks of the recents list. */
public final class TaskUtils {
    private TaskUtils() {
    }

    /** The component that launches the task (its own, else its intent's), for the task's user. */
    public static ComponentKey getLaunchComponentKeyForTask(RecentTask.TaskKey key) {
        // When both component sources are null, the key gets a null component. Example for the
        // user: userId 10 gives uid 1000000, whose handle is user 10.
        ComponentName component = key.component != null ? key.component : key.intent.getComponent();
        // Each user's uids start at userId * 100000, so that uid names the task's user.
        return new ComponentKey(component, UserHandle.getUserHandleForUid(key.userId * 100000));
    }

    /** Whether one of the targets is a window of the task in the mode (0 opening, 1 closing). */
    public static boolean taskIsATargetWithMode(ComponentInfo[] targets, int taskId, int mode) {
        // Returns on the first match; an empty array gives false.
        for (ComponentInfo target : targets) {
            if (target.mode == mode && target.taskId == taskId) {
                return true;
            }
        }
        return false;
    }
}
