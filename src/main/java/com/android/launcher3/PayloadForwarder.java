/*
 * A single-method interface, so a lambda can serve as one.
 */
package com.android.launcher3;

/** Hands a value on to a host and returns that host. */
public interface PayloadForwarder {
    Host forward(Payload payload);
}
