package com.android.launcher3;

/** Follows a touch along a screen edge. */
public interface EdgeTracker {
}
