package com.android.launcher3;

/** A value passed to and returned by event handlers. */
public abstract class Payload {
    public abstract Object getValue();
}
