package com.android.launcher3;

/** Hands a value on to a host and returns that host. */
public interface Callback2 {
    Host forward(Payload payload);
}
