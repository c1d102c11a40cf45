/*
 * Supplies an EventClock backed by SystemClock.elapsedRealtime, which counts milliseconds since
 * boot, deep sleep included, and is not moved by wall-clock changes.
 */
package com.android.launcher3;

import android.os.SystemClock;

import javax.inject.Provider;

/** Provides the event transport's uptime clock. */
public final class UptimeClockProvider implements Provider<EventClock> {
    @Override
    public EventClock get() {
        return SystemClock::elapsedRealtime;
    }

    /**
     * The holder keeps one shared provider, created when the holder class is first used.
     */
    public static final class InstanceHolder {
        public static final UptimeClockProvider instance = new UptimeClockProvider();
    }
}
