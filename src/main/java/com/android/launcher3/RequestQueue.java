/*
 * Accepts requests to run through a single method.
 */
package com.android.launcher3;

/** Takes requests to run. */
public interface RequestQueue {
    void submit(Request request);
}
