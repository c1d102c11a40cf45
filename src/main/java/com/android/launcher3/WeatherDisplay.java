/*
 * Single-method callback: the temperature arrives as ready-made text, together with a drawable to
 * show.
 */
package com.android.launcher3;

import android.graphics.drawable.Drawable;

/** Shows a weather reading: its temperature text and its icon. */
public interface WeatherDisplay {
    void onWeatherLoaded(String temperature, Drawable icon);
}
