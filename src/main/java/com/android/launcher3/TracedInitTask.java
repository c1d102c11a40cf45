package com.android.launcher3;

public final class TracedInitTask implements InitTask {
    public final HostComponent host;

    public TracedInitTask(HostComponent hostComponent) {
        this.host = hostComponent;
    }

    @Override
    public final void run() {
        HostComponent activity = this.host;
        Tracer tracer = activity.getActivity();
        // The scope tracer's section begins while this tracer is between start and end.
        tracer.start();
        TracerScope tracerScope = activity.scope;
        tracerScope.tracer.begin("androidx:appcompat");
        tracer.end();
    }
}
