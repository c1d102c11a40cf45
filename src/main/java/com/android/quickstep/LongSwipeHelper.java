package com.android.quickstep;

/**
 * Carries a swipe from another app on into the app drawer; while it does, the windows of the app
 * keep no progress of their own (ProgressMapper maps each to 0).
 */
public class LongSwipeHelper {
}
