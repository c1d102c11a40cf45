/*
 * An immutable pair of a tracer and the scope that its traced sections use; getTracer returns the
 * same tracer it was given.
 */
package com.android.launcher3;

/** A component that traces its start: its own tracer and the scope of its sections. */
public final class HostComponent {
    public final Tracer tracer;
    public final TracerScope scope;

    public HostComponent(Tracer tracer, TracerScope scope) {
        this.tracer = tracer;
        this.scope = scope;
    }

    public Tracer getTracer() {
        return tracer;
    }
}
