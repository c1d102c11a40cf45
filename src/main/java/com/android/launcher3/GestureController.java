/*
 * Turns double taps on the launcher into a DispatchRunnable posted to the drag layer, carrying the
 * tap point.
 */
package com.android.launcher3;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Hands the launcher's double taps to the double-tap action (DispatchRunnable's default case). */
public class GestureController {
    public final StatefulLauncher launcher;

    public GestureController(StatefulLauncher launcher) {
        this.launcher = launcher;
    }

    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        public final GestureController outer = GestureController.this;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Posting runs the action after this touch event is handled, so the point is copied
            // out of the event first.
            launcher.dragLayer.post(new DispatchRunnable(this, new PointF(e.getX(), e.getY()), 10));
            return true;
        }
    }
}
