/*
 * When run, starts the host component's tracer, begins a section labeled "androidx:appcompat" on
 * the tracer held by the component's scope, and then ends the first tracer.
 */
package com.android.launcher3;

public final class TracedInitTask implements InitTask {
    public final HostComponent host;

    public TracedInitTask(HostComponent hostComponent) {
        this.host = hostComponent;
    }

    @Override
    public final void run() {
        HostComponent component = this.host;
        Tracer tracer = component.getTracer();
        tracer.start();
        TracerScope tracerScope = component.scope;
        tracerScope.tracer.begin("androidx:appcompat");
        tracer.end();
    }
}
