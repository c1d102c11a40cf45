/*
 * Holds the parsed current-weather reply: getMain gives the readings block and getWeather the list
 * of condition items. Gson leaves any field the reply lacks as null, so callers must check each
 * one.
 */
package com.android.launcher3;

import java.util.List;

/** The weather service's current-weather answer (read by Gson): its main readings and its conditions. */
public final class WeatherResponse {
    private Main main;
    private List<WeatherItem> weather;

    public Main getMain() {
        return main;
    }

    public List<WeatherItem> getWeather() {
        return weather;
    }

    /** The main readings; the temperature is in kelvin, as the service answers without a units parameter. */
    public static final class Main {
        private Double temp;

        public Double getTemp() {
            return temp;
        }
    }
}
