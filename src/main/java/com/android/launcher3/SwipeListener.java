/*
 * Mirrors a view's two touch hooks; each returns true when it takes the event.
 */
package com.android.launcher3;

import android.view.MotionEvent;

/** Takes the touches of a view that turns them into swipes. */
public interface SwipeListener {
    boolean onTouchEvent(MotionEvent ev);

    boolean onInterceptTouchEvent(MotionEvent ev);
}
