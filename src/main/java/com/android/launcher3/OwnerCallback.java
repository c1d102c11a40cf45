/*
 * A single no-argument callback; it receives no result value itself.
 */
package com.android.launcher3;

/** A listener that an owner holds and runs once its result is in. */
public interface OwnerCallback {
    void invoke();
}
