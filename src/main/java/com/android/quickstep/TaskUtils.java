package com.android.quickstep;

import android.content.ComponentName;
import android.os.UserHandle;

import com.android.launcher3.ComponentKey;
import com.android.launcher3.RecentTask;

/** Helpers for the tasks of the recents list. */
public final class TaskUtils {
    private TaskUtils() {
    }

    /** The component that launches the task (its own, else its intent's), for the task's user. */
    public static ComponentKey getLaunchComponentKeyForTask(RecentTask.TaskKey key) {
        ComponentName component = key.component != null ? key.component : key.intent.getComponent();
        // Each user's uids start at userId * 100000, so that uid names the task's user.
        return new ComponentKey(component, UserHandle.getUserHandleForUid(key.userId * 100000));
    }
}
