package com.android.launcher3;

import android.view.MotionEvent;

/** Whether an item of the home screen is being dragged; touches then belong to the drag. */
public class DragController {
    public boolean dragging;

    public boolean isDragging(MotionEvent event) {
        return dragging;
    }
}
