package com.android.launcher3;

/** Starts the event transport's pending work. */
public class WorkInitializer {
}
