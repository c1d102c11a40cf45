/*
 * The set of allowed event names starts empty for the owner to fill. The dispatcher is stored as
 * an Object, though only an EventDispatcher can be passed in.
 */
package com.android.launcher3;

import java.util.HashSet;
import java.util.Set;

/** The analytics connector's side of a subscription: the event names it wants and its dispatcher. */
public final class AnalyticsHost {
    public final Set<String> allowedEvents = new HashSet<>();
    public final Object callback;

    public AnalyticsHost(EventDispatcher callback) {
        this.callback = callback;
    }
}
