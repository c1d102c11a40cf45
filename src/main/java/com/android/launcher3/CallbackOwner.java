/*
 * Callers must synchronize on lock themselves whenever they set, clear or run callback; nothing
 * here does it for them.
 */
package com.android.launcher3;

/** Holds a listener under a lock, so that it is set, cleared and run one at a time. */
public class CallbackOwner {
    public final Object lock = new Object();
    public OwnerCallback callback;

    public CallbackOwner(OwnerCallback callback) {
        this.callback = callback;
    }
}
