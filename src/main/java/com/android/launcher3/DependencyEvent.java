package com.android.launcher3;

/** A change to the dependencies that tasks wait on. */
public final class DependencyEvent {
}
