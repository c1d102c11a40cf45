/*
 * Holds one Tracer for the scope's owner and adds no behaviour.
 */
package com.android.launcher3;

/** The scope whose tracer marks the sections of a component's start. */
public final class TracerScope {
    public final Tracer tracer;

    public TracerScope(Tracer tracer) {
        this.tracer = tracer;
    }
}
