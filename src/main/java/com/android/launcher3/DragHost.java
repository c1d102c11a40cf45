/*
 * An abstract host for system drag events: subclasses receive the drag position, the drop position
 * and the end of the drag. The pending target and its cancel token are public mutable fields, and
 * both start out null.
 */
package com.android.launcher3;

/**
 * A view that takes system drag-and-drop (DragEvent) through a DragEventHandler: it follows the
 * drag, takes the drop and is told when the drag ends. A drop target that is still pending when
 * the drag leaves the view is cancelled with the host's token.
 */
public abstract class DragHost implements TouchController.Host {
    public PendingTarget dragTarget;
    public Object token;

    public abstract void onDragOver(float x, float y);

    public abstract void onDrop(float x, float y);

    public abstract void onDragEnded();

    /** A drop target that waits for the drop of the current drag. */
    public interface PendingTarget {
        void cancel(Object token);
    }
}
