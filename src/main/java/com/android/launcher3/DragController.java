package com.android.launcher3;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Whether an item of the home screen is being dragged; touches then belong to the drag. The
 * listeners handed to dispatch hear a drag start and end.
 */
public class DragController {
    public boolean dragging;
    public ScaleParams options;
    public final ArrayList<LongPressAction> listeners = new ArrayList<>();

    public boolean isDragging(MotionEvent event) {
        return dragging;
    }

    /** Adds a listener for the next drags. */
    public void dispatch(LongPressAction listener) {
        listeners.add(listener);
    }

    public void removeDragListener(LongPressAction listener) {
        listeners.remove(listener);
    }

    public void startDrag(ScaleParams options) {
        this.options = options;
        dragging = true;
        for (LongPressAction listener : new ArrayList<>(listeners)) {
            listener.onDragStart();
        }
    }

    public void endDrag() {
        dragging = false;
        for (LongPressAction listener : new ArrayList<>(listeners)) {
            listener.onDragEnd();
        }
    }
}
