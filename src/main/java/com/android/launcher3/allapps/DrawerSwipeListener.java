/*
 * Watches the drawer list's touches without ever consuming them. It feeds a TouchTracker only the
 * gestures that begin while the list cannot scroll further up. The tracker reports back through
 * the callback methods: a downward fling that is fast enough sends the launcher home, and the end
 * of any fling settles the tracker.
 */
package com.android.launcher3.allapps;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.StatefulLauncher;
import com.android.launcher3.TouchTracker;
import com.android.launcher3.LauncherViewState;

/** A swipe down in the drawer, begun with its list at the top, returns the launcher to the home state. */
public final class DrawerSwipeListener extends RecyclerView.SimpleOnItemTouchListener implements TouchTracker.Callback {
    public final StatefulLauncher launcher;
    public final TouchTracker tracker;
    private boolean atTop;

    public DrawerSwipeListener(StatefulLauncher launcher) {
        this.launcher = launcher;
        tracker = new TouchTracker(launcher, this, TouchTracker.MODE_DOWN);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The check is made once per gesture, on the press, so a list that reaches the top
            // partway through a gesture does not start tracking.
            atTop = !list.canScrollVertically(-1);
        }
        if (atTop) {
            tracker.trackEvent(e);
        }
        // Returning false leaves every event to the list, so scrolling keeps working while the
        // tracker watches.
        return false;
    }

    @Override
    public void armSwipe() {
    }

    @Override
    public void onFling(float startX, float velocityY) {
        // Only a positive, downward velocity above FLING_VELOCITY counts; slower or upward flings
        // leave the drawer open.
        if (velocityY > TouchTracker.FLING_VELOCITY) {
            launcher.stateManager.goToState(LauncherViewState.homeState);
        }
    }

    @Override
    public void onFlingEnd(float velocityX, boolean isFling) {
        tracker.settle();
    }
}
