/*
 * Looks up an event's short logging name in a shared static map that callers fill.
 */
package com.android.launcher3;

import java.util.HashMap;
import java.util.Map;

/** Maps public analytics event names to the short names the SDK logs them under. */
public final class EventNameResolver {
    public static final Map<String, String> NAMES = new HashMap<>();

    private EventNameResolver() {
    }

    /** The short name of an event, or null when it has none. */
    public static String resolve(String eventName) {
        // A name that was never added gives null, and so does a name mapped to null.
        return NAMES.get(eventName);
    }
}
