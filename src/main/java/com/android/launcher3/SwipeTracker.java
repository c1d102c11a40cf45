/*
 * Plain public fields with no logic, so any holder can read and reset the gesture state directly;
 * the window is 300 ms.
 */
package com.android.launcher3;

/** The state of a two-finger double tap: the window's first down, the first lift and the pointer lifts. */
public abstract class SwipeTracker {
    /** How long, in milliseconds, the second tap may come after the first down. */
    public static final long DOUBLE_TAP_WINDOW_MS = 300L;

    public long lastDownTime;
    public boolean wasReleased;
    public int pointerUps;
}
