/*
 * Delay 2 and duration 320; the flags set isVisible, showsWallpaper and isScrollable, leaving
 * scale 0.
 */
package com.android.launcher3;

/** The workspace edit state below API 28, registered under the given index. */
public class LegacyTabletState extends LauncherViewState {
    public LegacyTabletState(int index) {
        super(index, 2, 320, 0x0001 | 0x0004 | 0x0010);
    }
}
