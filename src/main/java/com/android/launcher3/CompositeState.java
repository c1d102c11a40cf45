/*
 * An immutable holder: all five parts are final and set once in the constructor, so everyone who
 * shares one instance sees the same clocks, scheduler, uploader and initializer.
 */
package com.android.launcher3;

/** The event transport runtime: its two clocks, scheduler, uploader and work starter. */
public final class CompositeState {
    public final EventClock eventClock;
    public final EventClock uptimeClock;
    public final UploadScheduler scheduler;
    public final EventUploader uploader;
    public final WorkInitializer initializer;

    public CompositeState(EventClock eventClock, EventClock uptimeClock, UploadScheduler scheduler,
            EventUploader uploader, WorkInitializer initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.initializer = initializer;
    }
}
