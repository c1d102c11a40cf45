package com.android.launcher3;

/** The completed result of a release. */
public final class ReleaseRequest {
    public final Object result;

    public ReleaseRequest(Object result) {
        this.result = result;
    }
}
