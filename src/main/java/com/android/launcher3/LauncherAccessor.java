package com.android.launcher3;

/** Another name under which the code reaches the launcher's app state (LauncherInstanceHolder). */
public final class LauncherAccessor {
    public static LauncherInstanceHolder get() {
        return LauncherInstanceHolder.getInstance();
    }

    public static LauncherInstanceHolder getInstance() {
        return LauncherInstanceHolder.getInstance();
    }

    public static LauncherInstanceHolder getInstanceNoCreate() {
        return LauncherInstanceHolder.getInstance();
    }
}
