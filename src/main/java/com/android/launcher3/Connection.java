package com.android.launcher3;

/** The measurement service's connection to its event handler. */
public interface Connection {
}
