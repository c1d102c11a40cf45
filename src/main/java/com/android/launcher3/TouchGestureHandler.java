/*
 * Turns raw launcher touch events into gesture actions. On each first-finger or extra-finger down,
 * onTouchEvent decides whether the gesture is left to other handlers and records the touch point
 * and finger count. Otherwise it feeds the GestureDetector for one-finger double taps, the
 * TouchTracker for vertical swipes, and its own SwipeTracker counters for two-finger double taps.
 * The TouchTracker calls back into armSwipe, onFling and onFlingEnd, which read the shared
 * touchPoint, twoFingerGesture and swipeArmed state set here. Actions are posted to the main
 * handler rather than run inside event dispatch.
 */
package com.android.launcher3;

import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import projekt.launcher.App;

public final class TouchGestureHandler implements SwipeListener, TouchTracker.Callback {
    public final StatefulLauncher activity;
    public final GestureDetector gestureDetector;
    public final TouchTracker touchTracker;
    public final SwipeTracker swipeState;
    public final Handler mainHandler = new Handler();
    public final PointF touchPoint = new PointF();
    /**
     * These flags are refreshed on each down or pointer-down and read by the later events of the
     * same gesture and by the tracker callbacks.
     */
    public boolean fingerSwipeEnabled, swipeUpAvailable, interceptTouch, twoFingerGesture, swipeArmed;

    public TouchGestureHandler(StatefulLauncher activity, boolean fingerSwipeEnabled) {
        this.activity = activity;
        this.touchTracker = new TouchTracker(activity, this, TouchTracker.DEFAULT_MODE);
        this.fingerSwipeEnabled = fingerSwipeEnabled;
        this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The result of gestureDetector.onTouchEvent is discarded below, so this return
                // value does not change what onTouchEvent returns.
                return !activity.isInState(LauncherViewState.allAppsState);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!activity.isInState(LauncherViewState.allAppsState)) {
                    // The point is copied because touchPoint is overwritten by later down events
                    // before the posted runnable runs.
                    PointF p = new PointF(touchPoint.x, touchPoint.y);
                    mainHandler.post(() -> GestureActions.onDoubleTap(activity, p));
                }
                return true;
            }
        });
        this.swipeState = new SwipeTracker() {};
        // Computed once here and never recomputed in this class; it is true if either the
        // one-finger or the two-finger swipe-up setting is non-empty.
        this.swipeUpAvailable = !TextUtils.isEmpty(App.getSettings().getSwipeUpAction()) || !TextUtils.isEmpty(App.getSettings().prefs.getString("pref_two_finger_swipe_up_action", ""));
    }

    @Override
    public void armSwipe() {
        this.swipeArmed = true;
    }

    @Override
    public void onFling(float startX, float velocityY) {
        if (swipeArmed) {
            // A negative velocityY is an upward fling, because screen y grows downward; speeds
            // between -2.25 and 2.25 trigger nothing.
            if (velocityY < -2.25F) {
                if (swipeUpAvailable) {
                    if (twoFingerGesture)
                        GestureActions.runGestureAction(activity, App.Companion.getSettings().prefs.getString("pref_two_finger_swipe_up_action", ""), App.Companion.getSettings().prefs.getString("pref_two_finger_swipe_up_package", ""), false, touchPoint, false, 40);
                    else
                        GestureActions.runGestureAction(activity, App.Companion.getSettings().getSwipeUpAction(), App.Companion.getSettings().prefs.getString("pref_swipe_up_package", ""), true, touchPoint, false, 32);
                }
                // The gesture action leaves all_apps to the launcher's own state change.
                if (!twoFingerGesture && "all_apps".equals(App.getSettings().getSwipeUpAction()))
                    activity.stateManager.goToState(LauncherViewState.allAppsState);
            } else if (velocityY > 2.25F) {
                if (twoFingerGesture)
                    GestureActions.runGestureAction(activity, App.Companion.getSettings().prefs.getString("pref_two_finger_swipe_down_action", ""), App.Companion.getSettings().prefs.getString("pref_two_finger_swipe_down_package", ""), false, touchPoint, false, 40);
                else
                    GestureActions.runGestureAction(activity, App.Companion.getSettings().prefs.getString("pref_swipe_down_action", "qs_pulldown"), App.Companion.getSettings().prefs.getString("pref_swipe_down_package", ""), false, touchPoint, false, 40);
                // Only the downward branch clears the arm here; onFlingEnd clears it in every
                // case.
                swipeArmed = false;
            }
        }
    }

    @Override
    public void onFlingEnd(float velocityX, boolean isFling) {
        swipeArmed = false;
        // settle is posted to run after the current callback returns, not called directly.
        mainHandler.post(touchTracker::settle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The first finger is matched on the raw action and extra fingers on the masked action, so
        // a second finger re-evaluates the finger count and interception mid-gesture.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN) {
            twoFingerGesture = ev.getPointerCount() == 2;
            interceptTouch = activity.isInState(LauncherViewState.allAppsState);
            if (activity.touchController.shouldIntercept(ev)) interceptTouch = true;
            if (activity.touchController.handleTouch(activity.multiTouch, ev)) interceptTouch = true;
            if (AbstractSnackbar.getActive(activity) != null) interceptTouch = true;
            if (activity.isInState(LauncherViewState.transitionConfig)) interceptTouch = true;
            // Both directions when a swipe-up action exists, otherwise down only. On tablets the finger-swipe
            // setting must also be on.
            touchTracker.mode = (activity.isInState(LauncherViewState.tabletState) ? (fingerSwipeEnabled && swipeUpAvailable) : swipeUpAvailable) ? TouchTracker.DEFAULT_MODE : TouchTracker.MODE_DOWN;
            touchTracker.settled = false;
            touchPoint.set(ev.getX(), ev.getY());
        }
        // While intercepting, no detector, tracker or counter sees the event, and the flag stays
        // set until the next down or pointer-down.
        if (interceptTouch) return false;
        gestureDetector.onTouchEvent(ev);
        touchTracker.trackEvent(ev);
        SwipeTracker tracker = swipeState;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                // A down starts a fresh double-tap window only if none is open or the last one has
                // expired. For example, with a second down 150 ms after the first and a window
                // longer than that, the counters are kept, so the second tap adds to them.
                if (tracker.lastDownTime == 0L || ev.getEventTime() - tracker.lastDownTime > SwipeTracker.DOUBLE_TAP_WINDOW_MS) {
                    tracker.lastDownTime = ev.getDownTime();
                    tracker.wasReleased = false;
                    tracker.pointerUps = 0;
                }
            }

            case MotionEvent.ACTION_POINTER_UP -> {
                // Lifting one of exactly two fingers counts toward the two-finger tap; any other
                // finger count cancels the window.
                if (ev.getPointerCount() == 2) {
                    tracker.pointerUps++;
                } else {
                    tracker.lastDownTime = 0L;
                }
            }

            case MotionEvent.ACTION_UP -> {
                // The first full release only marks the window; the second fires when both taps
                // were two-finger, meaning pointerUps reached 2, and it came within the window,
                // which is then closed.
                if (!tracker.wasReleased) {
                    tracker.wasReleased = true;
                } else if (tracker.pointerUps == 2 && ev.getEventTime() - tracker.lastDownTime < SwipeTracker.DOUBLE_TAP_WINDOW_MS) {
                    // second two-finger tap inside the time window
                    if (!activity.isInState(LauncherViewState.allAppsState)) {
                        PointF p = new PointF(touchPoint.x, touchPoint.y);
                        mainHandler.post(() -> GestureActions.onTwoFingerDoubleTap(activity, p));
                    }
                    tracker.lastDownTime = 0L;
                }
            }
        }
        // Whether the event counts as consumed is left entirely to the TouchTracker.
        return touchTracker.shouldConsume();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchTracker.trackEvent(ev);
        // Every intercept call is fed to the tracker and always claims the event.
        return true;
    }
}
