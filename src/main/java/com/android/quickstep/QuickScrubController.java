/*
 * Records that the quick-scrub transition has finished and runs the one action waiting for it.
 */
package com.android.quickstep;

/** Quick scrub through recent tasks: what waits for the transition into it to finish. */
public class QuickScrubController {
    public boolean finishedTransitionToQuickScrub;
    /** Runs once the transition has finished, then is dropped. */
    public Runnable onFinishedTransitionToQuickScrubRunnable;

    public void onFinishedTransitionToQuickScrub() {
        finishedTransitionToQuickScrub = true;
        Runnable action = onFinishedTransitionToQuickScrubRunnable;
        // The field is cleared before the action runs, so the action runs at most once even if
        // this method is called again.
        onFinishedTransitionToQuickScrubRunnable = null;
        if (action != null) {
            action.run();
        }
    }
}
