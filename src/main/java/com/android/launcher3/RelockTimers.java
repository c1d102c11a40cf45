/*
 * Holds one static map of timers by name, which every caller shares.
 */
package com.android.launcher3;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/** The running timers by name; a change of the lock timeout cancels and forgets all of them. */
public final class RelockTimers {
    public static final Map<String, Timer> timers = new HashMap<>();

    /**
     * Private, so no instance is ever made and the map is reached statically.
     */
    private RelockTimers() {
    }
}
