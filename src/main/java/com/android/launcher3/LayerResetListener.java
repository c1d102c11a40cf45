/*
 * An animator listener that, once the animation ends, sets the transition manager's drag layer
 * back to no layer type, calls hideSysUiScrim(false) on its scrim, and only then resets the
 * manager's transition state.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Undoes what the launcher's return animation set on the drag layer, once it ends. */
public final class LayerResetListener extends AnimatorListenerAdapter {
    public final LauncherAppTransitionManagerImpl transitionManager;

    public LayerResetListener(LauncherAppTransitionManagerImpl transitionManager) {
        this.transitionManager = transitionManager;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        transitionManager.dragLayer.setLayerType(View.LAYER_TYPE_NONE, null);
        transitionManager.dragLayer.scrim.hideSysUiScrim(false);
        transitionManager.resetTransitionState();
    }
}
