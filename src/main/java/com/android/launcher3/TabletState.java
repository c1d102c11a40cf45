/*
 * Fixes the state's constructor values; the flag word ORs three bits into 0x15.
 */
package com.android.launcher3;

/** The workspace edit state (pages shrunk and scrollable) on API 28 and up. */
public class TabletState extends LauncherViewState {
    public TabletState() {
        super(2, 2, 320, 0x0001 | 0x0004 | 0x0010);
    }
}
