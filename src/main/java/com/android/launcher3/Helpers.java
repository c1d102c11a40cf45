/*
 * Weather display helpers of the smartspace: a condition code picks a drawable, and a kelvin
 * reading becomes text in the user's temperature unit.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import projekt.launcher.App;
import projekt.launcher.R;

/** Shared helpers of the smartspace: weatherHelper turns a weather reading into what it shows. */
public final class Helpers {
    public static final WeatherHelper weatherHelper = new WeatherHelper();

    public static final class WeatherHelper {
        /** Icon 1 is the unknown sky; 2 clear, 3 clouds, 4 mist, 5 haze, 7 rain, 8 snow, 9 thunderstorm. */
        public Drawable getIcon(Context context, int icon) {
            int res;
            switch (icon) {
                case 2: res = R.drawable.weather_icon_clear; break;
                case 3: res = R.drawable.weather_icon_clouds; break;
                case 4: res = R.drawable.weather_icon_mist; break;
                case 5: res = R.drawable.weather_icon_haze; break;
                case 7: res = R.drawable.weather_icon_rain; break;
                case 8: res = R.drawable.weather_icon_snow; break;
                case 9: res = R.drawable.weather_icon_storm; break;
                // Code 6, and any code outside 1 to 9, also shows the unknown sky.
                default: res = R.drawable.weather_icon_unknown; break;
            }
            return ContextCompat.getDrawable(context, res);
        }

        /** A temperature in kelvin, as the service gives it, in the unit the user chose (rounded). */
        public String formatTemperature(Context context, Double kelvin) {
            // 1 is kelvin and 3 is Fahrenheit; every other unit value gives Celsius.
            switch (App.Companion.getPrefs().getTemperatureUnitValue()) {
                case 1:
                    // Math.round gives a whole number: 293.6 K shows as 294.
                    return context.getString(R.string.weather_temperature_kelvin, Math.round(kelvin));
                case 3:
                    // Example: 293.15 K is 20 above 273.15, so the result is 20 * 9 / 5 + 32 = 68.
                    return context.getString(R.string.weather_temperature_fahrenheit, Math.round((kelvin - 273.15) * 9 / 5 + 32));
                default:
                    // Example: 300 K gives 26.85, which rounds to 27; a null kelvin fails on
                    // unboxing.
                    return context.getString(R.string.weather_temperature_celsius, Math.round(kelvin - 273.15));
            }
        }
    }
}
