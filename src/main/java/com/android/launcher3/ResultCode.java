/*
 * Wraps an integer billing response code.
 */
package com.android.launcher3;

/** A billing response code, as PreferenceActionDispatcher.onPurchaseResult reads it. */
public final class ResultCode {
    /**
     * The raw billing code, kept as it arrived.
     */
    public final int code;

    public ResultCode(int code) {
        this.code = code;
    }
}
