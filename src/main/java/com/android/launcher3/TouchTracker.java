package com.android.launcher3;

/** Follows a touch gesture and tells its callback of state changes. */
public class TouchTracker {
    public void updateState(int state) {
    }
}
