package com.android.launcher3;

import android.os.Bundle;

/** Forwards allowed analytics events to the host's dispatcher. */
public final class AnalyticsEventForwarder implements AnalyticsSdk.EventCallback {
  public final AnalyticsHost host;

  public AnalyticsEventForwarder(AnalyticsHost host) {
    this.host = host;
  }

  @Override
  public final void onEvent(
      String prefix, String eventName, Bundle eventValues, long eventTime) {
    // Only names in the host's allowed set go through; prefix, values and time are never
    // forwarded, and the bundle holds just the name.
    if (!host.allowedEvents.contains(eventName)) return;
    Bundle forwardBundle = new Bundle();
    // Falls back to the original name when no mapped name exists.
    String resolvedName = EventNameResolver.resolve(eventName);
    forwardBundle.putString("events", resolvedName != null ? resolvedName : eventName);
    ((EventDispatcher) host.callback).dispatch(2, forwardBundle);
  }
}
