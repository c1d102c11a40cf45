/*
 * Builds the animation played when the launcher returns to the front and passes it to the caller's
 * Callback. The runner shares one LauncherAppTransitionManagerImpl and works through its launcher,
 * drag layer and animators. An animation is built only once the launcher has been resumed; before
 * that, the request is handed to a ResumeCallback. A remote animation provider, when set and
 * returning non-null, takes the place of the built-in animation. Otherwise the closing-window
 * animator is always played, plus a content animation when the launcher's task is a target or the
 * launcher is force-invisible.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import com.android.quickstep.TaskUtils;

/**
 * Creates the animation run when returning to the launcher.
 */
public final class LauncherTransitionRunner extends ItemContainer {
    /**
     * Source of the launcher, drag layer and animation builders used by every call.
     */
    public final LauncherAppTransitionManagerImpl transitionManager;

    public LauncherTransitionRunner(LauncherAppTransitionManagerImpl tm, Handler handler) {
        super(handler, false);
        this.transitionManager = tm;
    }

    /**
     * Builds the animation for the provided targets and passes it to the {@link Callback}.
     * If the launcher hasn't been resumed yet, this is retried once it has.
     */
    @Override
    public final void onCreateAnimation(
            ComponentInfo[] targets, Callback callback) {

        // The request is held with its targets and callback while the launcher has not been
        // resumed yet, and nothing is passed to the callback on this path.
        if (!transitionManager.launcher
                .hasBeenResumed()) {
            transitionManager.launcher
                    .addOnResumeCallback(new ResumeCallback(
                            this, targets, callback));
            return;
        }

        // When invisible flag bit 8 is set, force-invisible bit 4 is added and the state machine
        // is moved to its rest state before the animation is built.
        if (transitionManager.launcher
                .hasSomeInvisibleFlag(8)) {
            transitionManager.launcher
                    .addForceInvisibleFlag(4);
            transitionManager.launcher
                    .stateManager.moveToRestState();
        }

        AnimatorSet anim = null;
        if (transitionManager
                .remoteAnimationProvider != null) {
            anim = transitionManager
                    .remoteAnimationProvider
                    .createWindowAnimation(targets);
        }
        // A null animation from the provider, or having no provider, leads to the built-in
        // animation.
        if (anim == null) {
            anim = new AnimatorSet();
            anim.play(transitionManager.createClosingWindowAnimator(targets));
            // Task mode 0 is checked against the launcher's own task id; if that fails, a
            // force-invisible launcher still gets the content animation.
            if (TaskUtils.taskIsATargetWithMode(targets,
                    transitionManager.launcher
                            .getTaskId(),
                    0)
                    || transitionManager.launcher
                    .isForceInvisible()) {

                // The set is registered as the state manager's current animation before any
                // content animators are added to it.
                transitionManager.launcher
                        .stateManager.setCurrentAnimation(anim);

                if (transitionManager
                        .launcher
                        .isInState(
                                LauncherViewState.allAppsState)) {
                    // From the all apps state, the first animator in the pair starts 100 ms late,
                    // and the listener gets the whole pair for when the set ends.
                    Pair pair =
                            transitionManager.createContentAnimator(
                                    false);
                    ((AnimatorSet) pair.first).setStartDelay(100);
                    anim.play((Animator) pair.first);
                    anim.addListener(new PairEndListener(pair));
                } else {
                    // Slide the drag layer in from above while fading it in.
                    AnimatorSet a = new AnimatorSet();
                    // The start translation and alpha are set by hand first, so the drag layer
                    // already sits in its start position during the 100 ms start delay.
                    transitionManager.dragLayer
                            .setTranslationY(-transitionManager
                                    .workspaceTransY);
                    a.play(ObjectAnimator.ofFloat(
                            transitionManager
                                    .dragLayer,
                            View.TRANSLATION_Y,
                            -transitionManager
                                    .workspaceTransY, 0));
                    transitionManager.dragLayerAlpha
                            .setValue(0f);
                    a.play(ObjectAnimator.ofFloat(
                            transitionManager
                                    .dragLayerAlpha,
                            AlphaProperty.VALUE,
                            0f, 1f));
                    // The slide and fade start 100 ms in and run for 333 ms with a decelerating
                    // curve.
                    a.setStartDelay(100);
                    a.setDuration(333);
                    a.setInterpolator(
                            Interpolators.DECELERATE);
                    transitionManager
                            .dragLayer
                            .scrim.hideSysUiScrim(
                                    true);
                    transitionManager
                            .launcher
                            .workspace
                            .getPageIndicator()
                            .pauseAnimations();
                    transitionManager
                            .launcher
                            .appsView
                            .content
                            .getScrollIndicator()
                            .pauseAnimations();
                    // The drag layer is drawn on a hardware layer while it moves; the listener is
                    // given the manager when it is added to the set.
                    transitionManager
                            .dragLayer
                            .setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    a.addListener(new LayerResetListener(transitionManager));
                    anim.play(a);
                }
            }
        }

        // Mask 15 is cleared on every path that builds an animation, including when a remote
        // provider supplied it.
        transitionManager
                .launcher
                .clearForceInvisibleFlag(15);
        // The callback always gets a non-null animation here.
        callback.setAnimation(anim);
    }
}
