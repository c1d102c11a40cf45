/*
 * Runs the holder's callback, if one is set, while holding the holder's lock, so the callback is
 * read and invoked under one lock.
 */
package com.android.launcher3;

public final class OwnerCallbackRunner implements Runnable {
    public final CallbackOwner holder;

    public OwnerCallbackRunner(CallbackOwner holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        synchronized (holder.lock) {
            OwnerCallback callback
                    = holder.callback;

            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
