/*
 * Holds a finished outcome as a result plus an optional error. Success depends only on whether the
 * error is set.
 */
package com.android.launcher3;

/** The completed result of a release: its result, or the error that ended it. */
public final class ReleaseRequest {
    /**
     * May be null on success too, since the one-argument constructor accepts any object.
     */
    public final Object result;
    public final Exception error;

    public ReleaseRequest(Object result) {
        this(result, null);
    }

    public ReleaseRequest(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccessful() {
        // A request built with both a result and an error counts as failed.
        return error == null;
    }
}
