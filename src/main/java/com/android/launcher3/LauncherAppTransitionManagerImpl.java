/*
 * Builds the animators of app transitions for a StatefulLauncher: a fade of the closing app's
 * windows, and a fade-and-slide of the app drawer view together with a runnable that restores it.
 * It also makes reveal launch options, and resetTransitionState restores the drag layer.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.util.Pair;
import android.view.View;

/** Runs the launcher's app open and close transitions. */
public class LauncherAppTransitionManagerImpl {
    /** How long the windows of a closing app take to fade out (ms). */
    public static final long CLOSING_DURATION = 250;
    /** How long the home content takes to come back or go (ms). */
    public static final long CONTENT_DURATION = 333;

    public final StatefulLauncher launcher;
    public final DragLayer dragLayer;
    /**
     * Wraps the drag layer so that its alpha can be set through AlphaProperty, as
     * resetTransitionState does.
     */
    public final AlphaProperty dragLayerAlpha;
    /** How far above its place the home content starts when it slides back in (px). */
    public final float workspaceTransY;
    /** Makes the window animation when set; otherwise the default one is made. */
    public AnimationCallbacks.AnimatorCallback remoteAnimationProvider;

    public LauncherAppTransitionManagerImpl(StatefulLauncher launcher) {
        this.launcher = launcher;
        this.dragLayer = launcher.dragLayer;
        this.dragLayerAlpha = new AlphaProperty(dragLayer);
        // Read once, in pixels, since getDimension converts the resource.
        this.workspaceTransY = launcher.getResources().getDimension(projekt.launcher.R.dimen.workspace_trans_y);
    }

    /** Fades the windows of the closing app out. */
    public Animator createClosingWindowAnimator(ComponentInfo[] targets) {
        ValueAnimator closing = ValueAnimator.ofFloat(1f, 0f);
        // The value falls from 1 to 0 over 250 ms, and AnimationUpdateListener receives each frame
        // for the targets.
        closing.addUpdateListener(new AnimationUpdateListener(targets));
        closing.setDuration(CLOSING_DURATION);
        return closing;
    }

    /**
     * The animation of the app drawer as an app opens (fading out and moving down) or as the
     * launcher comes back (the reverse), with the step that puts the drawer back at rest after it.
     */
    public Pair<AnimatorSet, Runnable> createContentAnimator(boolean isAppOpening) {
        View content = launcher.appsView;
        // Opening runs alpha from 1 to 0 while moving from 0 down to workspaceTransY. Returning
        // runs alpha from 0 to 1 while moving from -workspaceTransY up to 0. For example, with 50
        // px the drawer comes in from 50 px above its place.
        float[] alphas = isAppOpening ? new float[]{1f, 0f} : new float[]{0f, 1f};
        float[] trans = isAppOpening ? new float[]{0f, workspaceTransY} : new float[]{-workspaceTransY, 0f};
        AnimatorSet animator = new AnimatorSet();
        animator.play(ObjectAnimator.ofFloat(content, View.ALPHA, alphas));
        animator.play(ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, trans));
        animator.setDuration(CONTENT_DURATION);
        animator.setInterpolator(Interpolators.DECELERATE);
        // The hardware layer stays for the whole animation and is dropped only by the returned
        // runnable. The caller must run that runnable once the set ends, or the layer and the last
        // alpha and offset remain.
        content.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return Pair.create(animator, () -> {
            content.setAlpha(1f);
            content.setTranslationY(0f);
            content.setLayerType(View.LAYER_TYPE_NONE, null);
        });
    }

    /** Puts the home content back at rest after a transition. */
    public void resetTransitionState() {
        dragLayerAlpha.setValue(1f);
        dragLayer.setTranslationY(0f);
    }

    /** The options of a launch from the view: the app's window opens out of the view's bounds. */
    public ActivityOptions createActivityOptions(StatefulLauncher launcher, View view) {
        // The reveal covers the view's full bounds, the same reveal that LauncherActivity's launch
        // options use.
        return ActivityOptions.makeClipRevealAnimation(view, 0, 0, view.getWidth(), view.getHeight());
    }
}
