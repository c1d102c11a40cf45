package com.android.launcher3;

import com.google.android.gms.common.api.internal.BasePendingResult;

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
        BasePendingResult.IL2Ia7Eb1baka1j86xpDGRn(pendingResult.IL2Ia7Eb1baka1j86xpDGRn);
        // The parent finalizer runs only after the release call.
        super.finalize();
    }
}
