/*
 * Extends WeatherDisplay with an error callback, so implementers handle both a loaded reading and
 * a failure.
 */
package com.android.launcher3;

/** Hears the result of a weather request: a reading, or an error when the request failed. */
public interface WeatherCallback extends WeatherDisplay {
    void onWeatherError();
}
