/*
 * Holds touch events for a gesture's consumer until they are taken or dropped.
 */
package com.android.quickstep;

import android.view.MotionEvent;

import java.util.ArrayDeque;

/** Touch events waiting for the consumer of a gesture. */
public class MotionEventQueue {
    public final ArrayDeque<MotionEvent> events = new ArrayDeque<>();

    /** Drops the waiting events. */
    public synchronized void reset() {
        for (MotionEvent event : events) {
            // Each event is recycled before the deque is cleared, so none may be used after reset.
            event.recycle();
        }
        events.clear();
    }
}
