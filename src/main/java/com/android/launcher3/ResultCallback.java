/*
 * Completes one token with the first result or error it gets. When built with a holder, a cancel
 * of the holder becomes an error on the token.
 */
package com.android.launcher3;

import java.util.concurrent.CancellationException;

/**
 * Completes its token task once: the first result or error is kept, later ones are dropped. Built
 * with a ResultHolder, a cancel of the holder fails the token with a CancellationException.
 */
public class ResultCallback<T> {
    /**
     * Callers wait on this token; it is made with the callback, so it exists before any result
     * arrives.
     */
    public final LocationToken token = new LocationToken();

    public ResultCallback() {
    }

    public ResultCallback(ResultHolder holder) {
        // If the signal is already cancelled, CancellationSignal runs the listener at once, so the
        // token fails straight away.
        holder.signal.setOnCancelListener(() -> onError(new CancellationException("Request cancelled")));
    }

    public synchronized void onResult(T result) {
        // synchronized together with this check means the first call wins. After a cancel, a late
        // result is dropped.
        if (!token.isComplete()) {
            token.setResult(result);
        }
    }

    public synchronized void onError(Exception e) {
        if (!token.isComplete()) {
            // An error that arrives after a result has been set is dropped.
            token.setException(e);
        }
    }
}
