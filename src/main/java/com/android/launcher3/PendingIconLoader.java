/*
 * One method, so a lambda or method reference can implement it.
 */
package com.android.launcher3;

/** Loads the icon of a requested item that is not ready yet; called on a background thread. */
public interface PendingIconLoader {
    void load(ItemIconRequest request);
}
