/*
 * Forwards touch events to its host, which is cast to GestureTracker. MOVE becomes move, UP
 * becomes release, and CANCEL becomes cancel. handleTouchEvent sends one last move before release,
 * so the tracker sees the final position. handleTouchEnd handles only UP and CANCEL. Both methods
 * return true whatever the action.
 */
package com.android.launcher3;

import android.view.DragEvent;
import android.view.MotionEvent;

public abstract class TouchController
{
    public final Host host;

    public TouchController(Host host) {
        this.host = host;
    }

    public abstract boolean onDragEvent(DragEvent dragEvent);

    public boolean handleTouchEnd(MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        // Any other action is ignored here.
        if (action == MotionEvent.ACTION_UP) {
            ((GestureTracker) host).release(motionEvent.getX(), motionEvent.getY());
        } else if (action == MotionEvent.ACTION_CANCEL) {
            ((GestureTracker) host).cancel();
        }

        return true;
    }

    public boolean handleTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                ((GestureTracker) host).move(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                ((GestureTracker) host).move(motionEvent.getX(), motionEvent.getY());
                ((GestureTracker) host).release(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                ((GestureTracker) host).cancel();
                break;
        }

        return true;
    }

    /**
     * Host has no members, so the casts above work only when the host also implements
     * GestureTracker; otherwise they throw ClassCastException.
     */
    public interface Host {
    }
}
