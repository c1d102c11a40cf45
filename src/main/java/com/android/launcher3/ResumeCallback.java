/*
 * Replays the animation build of a transition with the same targets and callback it was first
 * asked with.
 */
package com.android.launcher3;

/** Builds a transition's animation again once the launcher has been resumed. */
public final class ResumeCallback implements Runnable {
    public final ItemContainer runner;
    public final ComponentInfo[] targets;
    public final ItemContainer.Callback callback;

    public ResumeCallback(ItemContainer runner, ComponentInfo[] targets, ItemContainer.Callback callback) {
        this.runner = runner;
        this.targets = targets;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The stored arguments are passed back unchanged, so the animation is built for the same
        // targets.
        runner.onCreateAnimation(targets, callback);
    }
}
