/*
 * The abstract state of a drag over the drag layer: the session under way, its running animator
 * and an animating flag, all public and mutable. Subclasses decide what clearDragState removes.
 */
package com.android.launcher3;

import android.animation.Animator;

/** The state of a drag over the drag layer: its session and the animation that settles it. */
public abstract class DragLayerHolder {
    public DragSession activeSession;
    public Animator runningAnimator;
    public boolean animating;

    /** Drops what the drag left behind. */
    public abstract void clearDragState();

    /** A drag under way; finish ends it, with success and the reason it ended. */
    public interface DragSession {
        void finish(boolean success, int reason);
    }
}
