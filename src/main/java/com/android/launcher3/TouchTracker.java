/*
 * Turns a stream of MotionEvents into swipe states. trackEvent feeds every event to a
 * VelocityTracker and compares move positions with the down position. updateState switches between
 * idle, dragging and settling, and it calls armSwipe only on the step from idle to dragging.
 * Lifting a drag reports velocities to the Callback. The owner must call settle() after handling
 * the fling before another swipe can start, because moves arm only from idle.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Follows a touch gesture and tells its callback of state changes: a vertical move past the touch
 * slop, in a direction that the mode allows, arms a swipe; the lift reports its velocity and
 * ends it. The tracker stays settling until settle() or updateState(1).
 */
public class TouchTracker {
    /** Mode bit: upward swipes are followed. */
    public static final int MODE_UP = 1;
    /** Mode bit: downward swipes are followed. */
    public static final int MODE_DOWN = 2;
    /** Both directions. */
    public static final int DEFAULT_MODE = MODE_UP | MODE_DOWN;

    public static final int STATE_IDLE = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_SETTLING = 3;

    /** Velocity, in pixels a millisecond, past which a lift counts as a fling. */
    public static final float FLING_VELOCITY = 1f;

    public final Callback callback;
    public final float touchSlop;
    public final PointF downPos = new PointF();
    /**
     * A mask of MODE_UP and MODE_DOWN; with 0 no move ever arms a swipe.
     */
    public int mode;
    public int state = STATE_IDLE;
    public boolean settled = true;
    /**
     * Obtained lazily on the first event of a gesture and recycled on lift or cancel, so it is
     * null between gestures.
     */
    public VelocityTracker velocityTracker;

    public TouchTracker(Context context, Callback callback, int mode) {
        this.callback = callback;
        this.mode = mode;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void trackEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only records the start and leaves the state alone, so a tracker
                // still settling from the last swipe ignores the new gesture's moves.
                downPos.set(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE: {
                // Screen y grows downward, so a negative displacement is an upward move.
                float displacement = ev.getY() - downPos.y;
                // Example: with a slop of 8 and a down at (100, 500), a move to (103, 490) gives
                // displacement -10, which beats both the slop and the 3 px sideways move, so the
                // swipe arms if MODE_UP is set; a move to (115, 490) stays idle because it is
                // mostly horizontal.
                if (state == STATE_IDLE && Math.abs(displacement) > touchSlop
                        && Math.abs(displacement) > Math.abs(ev.getX() - downPos.x)
                        && (mode & (displacement < 0 ? MODE_UP : MODE_DOWN)) != 0) {
                    updateState(STATE_DRAGGING);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) {
                    // Units of 1 ms give velocities in pixels a millisecond, the unit
                    // FLING_VELOCITY uses.
                    velocityTracker.computeCurrentVelocity(1);
                    // isFling is fixed once, before the callbacks: a lift at -1.5 px/ms is a
                    // fling, one at 0.8 px/ms is not.
                    boolean isFling = Math.abs(velocityTracker.getYVelocity()) > FLING_VELOCITY;
                    updateState(STATE_SETTLING);
                    // The state is already settling when both callbacks run; onFling gets the
                    // gesture's start x and the vertical velocity, and onFlingEnd gets the
                    // horizontal velocity.
                    callback.onFling(downPos.x, velocityTracker.getYVelocity());
                    callback.onFlingEnd(velocityTracker.getXVelocity(), isFling);
                }
                // Runs on every lift or cancel, dragging or not, so the next ACTION_DOWN starts
                // with a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
    }

    /** Moves to the state; entering dragging arms the callback's swipe. */
    public void updateState(int state) {
        // Only the step from idle arms the swipe; calling updateState(STATE_DRAGGING) again while
        // dragging or settling does not rearm it.
        if (state == STATE_DRAGGING && this.state == STATE_IDLE) {
            callback.armSwipe();
        }
        this.state = state;
        if (state == STATE_IDLE) {
            settled = true;
        }
    }

    /** Ends the settling of a finished gesture. */
    public void settle() {
        updateState(STATE_IDLE);
    }

    /** Whether the touches belong to a swipe that this tracker follows. */
    public boolean shouldConsume() {
        // Settling after a lift still counts, so touches stay consumed until settle() returns the
        // tracker to idle.
        return state != STATE_IDLE;
    }

    /** Hears the swipes that the tracker finds. */
    public interface Callback {
        void armSwipe();

        void onFling(float startX, float velocityY);

        void onFlingEnd(float velocityX, boolean isFling);
    }
}
