package com.android.launcher3;

/** The state of a page of predicted apps: update reloads them once an update is pending. */
public class PredictionState {
    public final Runnable reload;
    public boolean destroyed;
    public boolean pendingUpdate;

    public PredictionState(Runnable reload) {
        this.reload = reload;
    }

    public void update() {
        if (destroyed || !pendingUpdate) {
            return;
        }
        // Cleared before reload runs, so an update requested during reload stays pending; a
        // destroyed state, or one with nothing pending, does nothing.
        pendingUpdate = false;
        reload.run();
    }
}
