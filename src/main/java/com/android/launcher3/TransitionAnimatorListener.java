/*
 * Listener that, once the launcher transition animation ends, resets the launcher's state
 * controller and then marks it inactive.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TransitionAnimatorListener extends AnimatorListenerAdapter {
   public final LauncherAppTransitionManagerImpl manager;

   public TransitionAnimatorListener(LauncherAppTransitionManagerImpl manager) {
      this.manager = manager;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      manager.launcher.stateController.reset();
      manager.launcher.stateController.setActive(false);
   }
}
