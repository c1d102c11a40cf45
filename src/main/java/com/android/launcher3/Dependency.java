package com.android.launcher3;

/** A dependency that a request needs before its task can run. */
public final class Dependency {
}
