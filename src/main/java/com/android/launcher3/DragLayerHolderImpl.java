/*
 * Clears the drag state by ending the controller's drag. The dragging check means that clearing
 * twice, or with no drag, never tells the listeners onDragEnd a second time.
 */
package com.android.launcher3;

/** The drag state of the launcher's drag controller. */
public class DragLayerHolderImpl extends DragLayerHolder {
    public final DragController dragController;

    public DragLayerHolderImpl(DragController dragController) {
        this.dragController = dragController;
    }

    /** Ends the controller's drag if one is under way. */
    @Override
    public void clearDragState() {
        if (dragController.dragging) {
            dragController.endDrag();
        }
    }
}
