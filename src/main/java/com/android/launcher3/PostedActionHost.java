package com.android.launcher3;

/** Holds an action posted to run later; running it clears it, so it runs once. */
public class PostedActionHost {
    public Runnable postedAction;

    public static void runPostedAction(PostedActionHost host) {
        Runnable action = host.postedAction;
        // Cleared before running, so the action runs at most once, and a new one it posts is kept.
        host.postedAction = null;
        if (action != null) {
            action.run();
        }
    }
}
