/*
 * Progress is 0 while time is at or below delay and then jumps straight to the interpolator's end
 * value, with no ramp: with delay 100, time 100 gives 0 and time 101 gives the end value.
 */
package com.android.launcher3;

import android.view.animation.Interpolator;

/** Progress that stays 0 until the state manager's delay (in ms) has passed, then is complete. */
public class DelayedInterpolation extends LauncherViewState.Interpolation {
    public final int delay;

    public DelayedInterpolation(Interpolator interpolator, int delay) {
        super(interpolator);
        this.delay = delay;
    }

    @Override
    public float getProgress(int time) {
        return time <= delay ? 0f : interpolator.getInterpolation(1f);
    }
}
