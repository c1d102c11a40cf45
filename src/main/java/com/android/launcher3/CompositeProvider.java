package com.android.launcher3;

import javax.inject.Provider;

/**
 * Every get() builds a new CompositeState from five providers. The first two are always the
 * singleton app and model state holders.
 */
public final class CompositeProvider implements Provider {
   public final Provider<EventClock> firstProvider;
   public final Provider<EventClock> secondProvider;
   public final Provider<DeviceState> thirdProvider;
   public final Provider<SettingsState> fourthProvider;
   public final Provider<ExtraState> fifthProvider;

   public CompositeProvider(Provider deviceStateProvider, Provider settingsStateProvider, Provider extraStateProvider) {
      WallClockProvider wallClockProvider = WallClockProvider.InstanceHolder.instance;
      ModelStateHolder modelStateHolder = ModelStateHolder.InstanceHolder.instance;
      this.firstProvider = wallClockProvider;
      this.secondProvider = modelStateHolder;
      this.thirdProvider = deviceStateProvider;
      this.fourthProvider = settingsStateProvider;
      this.fifthProvider = extraStateProvider;
   }

   @Override
   public final Object get() {
      // Providers are read in field order on each call, and nothing is cached between calls.
      EventClock firstState = this.firstProvider.get();
      EventClock secondState = this.secondProvider.get();
      DeviceState deviceState = this.thirdProvider.get();
      SettingsState settingsState = this.fourthProvider.get();
      ExtraState extraState = this.fifthProvider.get();
      return new CompositeState(firstState, secondState, deviceState, settingsState, extraState);
   }
}
