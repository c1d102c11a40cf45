package com.android.launcher3.pageindicators;

/** An indicator of a scrolled view's position. */
public interface PageIndicator {
    /** Stops the indicator's running animations where they are, while its view is animated. */
    void pauseAnimations();
}
