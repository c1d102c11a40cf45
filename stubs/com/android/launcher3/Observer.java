/*
 * Part of the analytics stand-in (see AnalyticsConnector): a listener that waits for the analytics
 * events (PreferenceHolder.listeners).
 */
package com.android.launcher3;

public interface Observer {
}
