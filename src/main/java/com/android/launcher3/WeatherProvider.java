package com.android.launcher3;

/** A source of weather readings for the smartspace. */
public interface WeatherProvider {
}
