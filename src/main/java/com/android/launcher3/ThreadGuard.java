/*
 * checkNotNull returns its argument unchanged or throws NullPointerException, so it can wrap an
 * expression inline.
 */
package com.android.launcher3;

/** Checks of the state that a task runs on. */
public final class ThreadGuard {
    private ThreadGuard() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
