/*
 * Holds the signal that cancels one pending request.
 */
package com.android.launcher3;

import android.os.CancellationSignal;

/** Cancels a pending request: its job stops asking, and its ResultCallback fails. */
public class ResultHolder {
    /**
     * One signal per holder; a ResultCallback built with this holder listens to it.
     */
    public final CancellationSignal signal = new CancellationSignal();
}
