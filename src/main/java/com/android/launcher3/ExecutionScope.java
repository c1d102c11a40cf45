package com.android.launcher3;

/** A scope that metric values are read in. */
public final class ExecutionScope {
}
