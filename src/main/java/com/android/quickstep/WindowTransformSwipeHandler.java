package com.android.quickstep;

/** Runs one swipe from another app to recents (made for an OtherActivityTouchConsumer). */
public class WindowTransformSwipeHandler {
}
