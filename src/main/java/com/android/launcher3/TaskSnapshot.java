package com.android.launcher3;

/** The snapshot data of a recent task, which the task holds beside its icon (RecentTask.snapshot). */
public class TaskSnapshot {
}
