package com.android.launcher3;

/**
 * Completes its token task once: the first result or error is kept, later ones are dropped.
 */
public class ResultCallback<T> {
    public final LocationTask token = new LocationTask();

    public synchronized void onResult(T result) {
        if (!token.isComplete()) {
            token.setResult(result);
        }
    }

    public synchronized void onError(Exception e) {
        if (!token.isComplete()) {
            token.setException(e);
        }
    }
}
