/*
 * A one-method callback that receives an integer trim level.
 */
package com.android.launcher3;

/** Told of the system's memory trim levels. */
public interface MemoryCallbacks {
    void onTrimLevel(int level);
}
