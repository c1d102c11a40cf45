/*
 * Supplies the current reading of one clock, so the transport can be given either the wall clock
 * or the uptime clock.
 */
package com.android.launcher3;

/** A clock of the event transport: the wall clock or the uptime clock. */
public interface EventClock {
    long getTime();
}
