/*
 * Turns platform drag-and-drop events into calls on the drag host and records the latest drag
 * coordinates along the way. Touch callbacks decline every event, so only onDragEvent does any
 * work. A location update or a drop reports the position through onDragOver, and a drop then calls
 * onDrop. An exit cancels any pending drag target using the host's token.
 */
package com.android.launcher3;

import android.view.DragEvent;
import android.view.MotionEvent;

public final class DragEventHandler
        extends TouchController {

    /**
     * Set only on STARTED, LOCATION and DROP; ENTERED, EXITED and ENDED leave the last coordinates
     * untouched.
     */
    public float lastY = 0.0F;
    public float lastX = 0.0F;

    public DragEventHandler(DragHost host) {
        super(host);
    }

    @Override
    public final boolean handleTouchEnd(MotionEvent event) {
        // Returning false leaves touch events unconsumed, so this handler has no part in
        // touch-driven dragging.
        return false;
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDragEvent(DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                // The drop point is first reported through onDragOver, so the host's hover state
                // matches the drop position before onDrop runs.
                this.lastX = dragEvent.getX();
                this.lastY = dragEvent.getY();
                ((DragHost) this.host).onDragOver(dragEvent.getX(), dragEvent.getY());
                ((DragHost) this.host).onDrop(this.lastX, this.lastY);
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                ((DragHost) this.host).onDragEnded();
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                DragHost dragHost = ((DragHost) this.host);
                // The null check and the reset below mean a second exit, with no target set in
                // between, cancels nothing.
                if (dragHost.dragTarget != null) {
                    dragHost.dragTarget.cancel(dragHost.token);
                    dragHost.dragTarget = null;
                }
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                this.lastX = dragEvent.getX();
                this.lastY = dragEvent.getY();
                ((DragHost) this.host).onDragOver(dragEvent.getX(), dragEvent.getY());
                return true;
            case DragEvent.ACTION_DRAG_STARTED:
                this.lastX = dragEvent.getX();
                this.lastY = dragEvent.getY();
                return true;
            // Any other action returns false, which tells the framework the event was not handled.
            default:
                return false;

        }
    }
}
