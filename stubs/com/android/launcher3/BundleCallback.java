/*
 * Part of the analytics stand-in (see AnalyticsConnector): the crash reporter's listener for
 * analytics events.
 */
package com.android.launcher3;

/** Hears the analytics events of its origin; registry holds the observers it hands them to. */
public class BundleCallback {
    public ListenerWrapper registry;
    public ListenerHandle handle;
}
