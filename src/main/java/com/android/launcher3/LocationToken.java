package com.android.launcher3;

/** The task that a ResultCallback completes, which its listeners wait on. */
public class LocationToken extends LocationTask {
}
