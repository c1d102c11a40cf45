/*
 * One-method supplier that is polled for a metric's value, returned as an untyped Object.
 */
package com.android.launcher3;

/** Supplies a metric's current value. */
public interface ValueSource {
    Object getCurrentValue();
}
