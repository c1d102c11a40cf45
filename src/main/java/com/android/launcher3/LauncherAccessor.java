/*
 * All three static getters return the same LauncherInstanceHolder instance. The field holds the
 * running launcher that registered itself.
 */
package com.android.launcher3;

/**
 * Another name under which the code reaches the launcher's app state: LauncherInstanceHolder, which
 * extends it. It holds the running launcher, which registers itself when it is created.
 */
public class LauncherAccessor {
    public StatefulLauncher launcher;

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
