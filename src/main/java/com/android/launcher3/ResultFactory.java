/*
 * Builds successful results, so that callers never pass an error.
 */
package com.android.launcher3;

/** Makes completed results. */
public final class ResultFactory {
    private ResultFactory() {
    }

    public static ReleaseRequest of(Object result) {
        // The result is wrapped with a null error, so isSuccessful is true.
        return new ReleaseRequest(result);
    }
}
