package com.android.launcher3;

/** A screen state of the launcher: the home pages or the app drawer. */
public final class LauncherState {
    public static final LauncherState NORMAL = new LauncherState("normal");
    public static final LauncherState ALL_APPS = new LauncherState("all_apps");
    public static final LauncherState ALL_APPS_STATE = ALL_APPS;

    public final String name;

    private LauncherState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
