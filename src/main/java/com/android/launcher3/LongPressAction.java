/*
 * onDragStart makes the view invisible while keeping its layout space; onDragEnd shows it again
 * and unregisters this object from the drag controller, so it hears no later drag.
 */
package com.android.launcher3;

import android.view.View;

/** Hides a long-pressed icon while it is dragged and shows it again when the drag ends. */
public class LongPressAction {
    public final View view;
    public final DragController dragController;

    public LongPressAction(View view, DragController dragController) {
        this.view = view;
        this.dragController = dragController;
    }

    public void onDragStart() {
        view.setVisibility(View.INVISIBLE);
    }

    public void onDragEnd() {
        view.setVisibility(View.VISIBLE);
        dragController.removeDragListener(this);
    }
}
