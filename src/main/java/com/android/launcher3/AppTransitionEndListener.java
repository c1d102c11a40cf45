/*
 * When an animation ends, turns off the home state's entry in the launcher's system bar manager,
 * which stores that state's dark bar request.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AppTransitionEndListener extends AnimatorListenerAdapter {
    public final LauncherAppTransitionManagerImpl transitionManager;

    public AppTransitionEndListener(LauncherAppTransitionManagerImpl launcherAppTransitionManagerImpl) {
        this.transitionManager = launcherAppTransitionManagerImpl;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Passing false maps to the dark flag pair (10) in setStateEnabled.
        this.transitionManager.launcher.systemBarsManager.setStateEnabled(LauncherViewState.homeState, false);
    }

}
