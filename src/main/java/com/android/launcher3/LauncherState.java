package com.android.launcher3;

/** The launcher states under the names that the gesture and click code gives them (ViewState2). */
public final class LauncherState {
    public static final ViewState2 ALL_APPS = ViewState2.allAppsState;
    public static final ViewState2 ALL_APPS_STATE = ViewState2.allAppsState;

    private LauncherState() {
    }
}
