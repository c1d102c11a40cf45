/*
 * Assembles a CompositeState on demand by pulling one value from each of its five providers, so
 * each call reflects whatever the scheduler, uploader and initializer providers hand out at that
 * moment.
 */
package com.android.launcher3;

import javax.inject.Provider;

/**
 * Every get() builds a new CompositeState from five providers. The first two are always the
 * singleton wall and uptime clock providers.
 */
public final class CompositeProvider implements Provider {
   public final Provider<EventClock> eventClockProvider;
   public final Provider<EventClock> uptimeClockProvider;
   public final Provider<UploadScheduler> schedulerProvider;
   public final Provider<EventUploader> uploaderProvider;
   public final Provider<WorkInitializer> initializerProvider;

   /**
    * Only three providers are injected here; the two clock providers come from static instance
    * holders, so callers cannot substitute them through this constructor.
    */
   public CompositeProvider(Provider schedulerProvider, Provider uploaderProvider, Provider initializerProvider) {
      WallClockProvider wallClockProvider = WallClockProvider.InstanceHolder.instance;
      UptimeClockProvider uptimeClockProvider = UptimeClockProvider.InstanceHolder.instance;
      this.eventClockProvider = wallClockProvider;
      this.uptimeClockProvider = uptimeClockProvider;
      this.schedulerProvider = schedulerProvider;
      this.uploaderProvider = uploaderProvider;
      this.initializerProvider = initializerProvider;
   }

   @Override
   public final Object get() {
      // Both clocks share the EventClock type, so swapping them in the constructor call below
      // would go unnoticed by the compiler.
      EventClock eventClock = this.eventClockProvider.get();
      EventClock uptimeClock = this.uptimeClockProvider.get();
      UploadScheduler scheduler = this.schedulerProvider.get();
      EventUploader uploader = this.uploaderProvider.get();
      WorkInitializer initializer = this.initializerProvider.get();
      return new CompositeState(eventClock, uptimeClock, scheduler, uploader, initializer);
   }
}
