/*
 * Supplies an EventClock that reads System.currentTimeMillis, a wall time that jumps when the
 * device clock is changed, unlike the uptime clock.
 */
package com.android.launcher3;

import javax.inject.Provider;

/** Provides the event transport's wall clock. */
public final class WallClockProvider implements Provider<EventClock> {
    @Override
    public EventClock get() {
        return System::currentTimeMillis;
    }

    /**
     * One shared provider, created when the holder class is first used.
     */
    public static final class InstanceHolder {
        public static final WallClockProvider instance = new WallClockProvider();
    }
}
