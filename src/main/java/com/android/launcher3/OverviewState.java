/*
 * Passes fixed values to LauncherViewState; the flags combine to 0x0184.
 */
package com.android.launcher3;

/** The recents state: the overview panel of recent tasks over the wallpaper. */
public class OverviewState extends LauncherViewState {
    public OverviewState() {
        super(1, 1, 250, 0x0004 | 0x0080 | 0x0100);
    }
}
