package com.android.launcher3;

/** A marker handed to CrossProcessLock. */
public final class MarkerHandle {
}
