/*
 * Holds a Result in a public field and offers a static helper that releases a result only when it
 * implements Releasable.
 */
package com.android.launcher3;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

/** A result that is handed on later; the result it holds is released when its ResultGuardian is collected. */
public class BasePendingResult {
    public Result result;

    /** Releases a result that holds resources; any other result is left alone. */
    public static void releaseResult(Result result) {
        // instanceof is false for null, so a null result is ignored.
        if (result instanceof Releasable) {
            ((Releasable) result).release();
        }
    }
}
