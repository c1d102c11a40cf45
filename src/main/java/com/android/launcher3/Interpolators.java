/*
 * Shared interpolator instances so animations reuse them: linear, accelerate-then-decelerate as
 * DEFAULT, and plain deceleration. The class itself cannot be instantiated.
 */
package com.android.launcher3;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/** The interpolators the launcher's animations share. */
public final class Interpolators {
    public static final Interpolator LINEAR = new LinearInterpolator();
    public static final Interpolator DEFAULT = new AccelerateDecelerateInterpolator();
    public static final Interpolator DECELERATE = new DecelerateInterpolator();

    private Interpolators() {
    }
}
