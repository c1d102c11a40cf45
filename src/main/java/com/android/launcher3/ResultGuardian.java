package com.android.launcher3;

/**
 * Holds a BasePendingResult so that finalize can act on it when this object is collected.
 */
public final class ResultGuardian {
    public final BasePendingResult pendingResult;

    public ResultGuardian(BasePendingResult pendingResult) {
        this.pendingResult = pendingResult;
    }

    // Releases the pending result's held value once this guardian is collected
    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.releaseResult(pendingResult.result);
        // The parent finalizer runs only after the release call.
        super.finalize();
    }
}
