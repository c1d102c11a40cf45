/*
 * Gives the drawer state of LauncherViewState two further names; both constants are the same
 * object, so they compare equal with ==.
 */
package com.android.launcher3;

/** The launcher states under the names that the gesture and click code gives them (LauncherViewState). */
public final class LauncherState {
    public static final LauncherViewState ALL_APPS = LauncherViewState.allAppsState;
    public static final LauncherViewState ALL_APPS_STATE = LauncherViewState.allAppsState;

    private LauncherState() {
    }
}
