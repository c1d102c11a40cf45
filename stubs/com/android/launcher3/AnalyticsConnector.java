/*
 * Stand-in for the analytics SDK's connector (Firebase Analytics, not served), which the SDK hands
 * in once it is available (PagedView.AnalyticsAvailabilityListener). Nothing here implements it:
 * without the SDK no connector comes.
 */
package com.android.launcher3;

public interface AnalyticsConnector {
    /** Registers the listener for the events logged under origin; null when that origin has one. */
    Registration register(String origin, BundleCallback listener);

    /** A listener's registration with the connector. */
    interface Registration {
    }
}
