/*
 * Callbacks for one touch gesture: moves, then a release at a point or a cancel.
 */
package com.android.launcher3;

/** A TouchController host that follows one gesture: each move, then its release or cancel. */
public interface GestureTracker {
    void move(float x, float y);

    void release(float x, float y);

    void cancel();
}
