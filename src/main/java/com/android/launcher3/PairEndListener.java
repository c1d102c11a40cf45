/*
 * When the animation ends it runs the pair's second element as a Runnable and never touches the
 * first. A second element that is not a Runnable throws ClassCastException.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Pair;

/** Runs the reset (the pair's second) of a content animation (its first) once the animation ends. */
public final class PairEndListener extends AnimatorListenerAdapter {
    public final Pair pair;

    public PairEndListener(Pair pair) {
        this.pair = pair;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ((Runnable) pair.second).run();
    }
}
