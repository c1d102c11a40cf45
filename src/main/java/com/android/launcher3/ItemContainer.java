/*
 * Runs one window transition at a time. onAnimationStart posts the start of the transition to the
 * handler. updateComponents finishes any earlier Callback, stores a new one in animationResult and
 * asks the subclass to build the animation. Each Callback owns its finished runnable and runs it
 * at most once, whether the animation ends, is absent or is replaced.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Handler;

/**
 * Runs the animation of the windows that an app transition moves: the animation is built on the
 * handler's thread by onCreateAnimation and handed back through a Callback, which reports the end
 * of the transition once the animation has finished.
 */
public abstract class ItemContainer {
    public final Handler handler;
    public final boolean startAtFrontOfQueue;
    /**
     * The Callback of the running transition. updateComponents finishes the old one before
     * replacing it, so that Callback's finished runnable is not left waiting.
     */
    public Callback animationResult;

    public ItemContainer(Handler handler, boolean startAtFrontOfQueue) {
        this.handler = handler;
        this.startAtFrontOfQueue = startAtFrontOfQueue;
    }

    /** Builds the animation for the targets and passes it, or null for none, to the callback. */
    public abstract void onCreateAnimation(ComponentInfo[] targets, Callback callback);

    /** Starts the transition of the targets; finishedCallback runs once it is over. */
    public void onAnimationStart(ComponentInfo[] targets, Runnable finishedCallback) {
        ThreeArgDispatchRunnable start = new ThreeArgDispatchRunnable(this, finishedCallback, targets, 0);
        // When set, the start goes ahead of any work already queued on the handler instead of
        // waiting behind it.
        if (startAtFrontOfQueue) {
            handler.postAtFrontOfQueue(start);
        } else {
            handler.post(start);
        }
    }

    /** Ends the transition that runs, if any, and builds the animation of the new one. */
    public static void updateComponents(ItemContainer container, Runnable finishedCallback, ComponentInfo[] targets) {
        if (container.animationResult != null) {
            container.animationResult.finish();
        }
        container.animationResult = new Callback(finishedCallback);
        container.onCreateAnimation(targets, container.animationResult);
    }

    /** Takes the animation of one transition and reports the transition's end once. */
    public static class Callback {
        private final Runnable finishedCallback;
        /**
         * Guards against a second run, since finish can come both from updateComponents on
         * replacement and from the animation's end listener.
         */
        private boolean finished;

        public Callback(Runnable finishedCallback) {
            this.finishedCallback = finishedCallback;
        }

        public void finish() {
            if (!finished) {
                finished = true;
                finishedCallback.run();
            }
        }

        /** Plays the animation; the transition ends with it, or at once when there is none. */
        public void setAnimation(AnimatorSet animation) {
            if (animation == null) {
                finish();
                return;
            }
            // The listener is added before start, so the end of even a very short animation still
            // reports the end of the transition.
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    finish();
                }
            });
            animation.start();
        }
    }
}
