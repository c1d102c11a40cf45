/*
 * Holds the launcher's drag state: the flag, the moved flag, where the press went down, the
 * dragged view, its popup, and the listeners. DragLayer records the press point on every
 * ACTION_DOWN and sends every touch here while isDragging is true. startDrag sets the flag and
 * tells the listeners. onDragTouch then waits for the touch to pass the slop before it closes the
 * popup, switches the state and shows the drop bar. On the lift it drops, ends the drag and
 * returns home.
 */
package com.android.launcher3;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * Whether an item of the home screen is being dragged; touches then belong to the drag. The
 * listeners handed to dispatch hear a drag start and end.
 */
public class DragController {
    public boolean dragging;
    public ScaleParams options;
    public final ArrayList<LongPressAction> listeners = new ArrayList<>();
    /** The dragged icon, the item's options shown at it, and where the touch went down. */
    public View dragView;
    public PopupMenu popup;
    public float downX, downY;
    /** Set once the drag moved past the touch slop: the options close and the drop targets show. */
    public boolean moved;

    /**
     * The event is not read; the answer is only the flag, which startDrag sets and endDrag clears.
     */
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
        // The loop runs over a copy, so a listener may add or remove listeners from inside its
        // callback without a ConcurrentModificationException.
        for (LongPressAction listener : new ArrayList<>(listeners)) {
            listener.onDragStart();
        }
    }

    /** Follows a touch of the drag over the drag layer; the lift drops the item where it is. */
    public boolean onDragTouch(StatefulLauncher launcher, MotionEvent ev) {
        int action = ev.getActionMasked();
        // With a slop of 24px and a press at (100,100), a move to (115,115) is about 21.2px away
        // and does nothing. A move to (120,120) is about 28.3px away and starts the move. The move
        // runs only once per drag, because moved then stays true.
        if (action == MotionEvent.ACTION_MOVE && !moved && Math.hypot(ev.getX() - downX, ev.getY() - downY)
                > ViewConfiguration.get(launcher).getScaledTouchSlop()) {
            moved = true;
            if (popup != null) popup.dismiss();
            launcher.stateManager.goToState(LauncherViewState.tabletState);
            View bar = launcher.findViewById(projekt.launcher.R.id.drop_target_bar);
            // Cancelling stops a fade that hideDropArea may have left running. Setting alpha to 1
            // undoes any partial fade, so the bar is fully shown.
            bar.animate().cancel();
            bar.setAlpha(1f);
            bar.setVisibility(View.VISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only an ACTION_UP after a real move drops the item. A cancel, or a lift inside the
            // slop, just ends the drag.
            if (moved && action == MotionEvent.ACTION_UP) launcher.workspace.onDrop(dragView, ev);
            endDrag();
            ((DropTargetBar) launcher.findViewById(projekt.launcher.R.id.drop_target_bar)).hideDropArea();
            // The state is changed back only if the move switched to tabletState, so a drag that
            // never moved leaves the state alone.
            if (launcher.isInState(LauncherViewState.tabletState)) launcher.stateManager.goToState(LauncherViewState.homeState);
        }
        // Returning true consumes every touch of the drag, so the views below never see it.
        return true;
    }

    public void endDrag() {
        dragging = false;
        // Clearing moved makes the next drag measure the slop from its own press.
        moved = false;
        for (LongPressAction listener : new ArrayList<>(listeners)) {
            listener.onDragEnd();
        }
    }
}
