/*
 * Runs a step and returns its result.
 */
package com.android.launcher3;

/** A step run for its result (null when it has none). */
public interface ResultTask {
    /**
     * Returns null when the step has no result.
     */
    Object run();
}
