/*
 * id is a boxed Integer with no setter here, so it stays null unless it is filled from outside;
 * check it before unboxing.
 */
package com.android.launcher3;

/** One condition of a weather answer; its id is the service's condition code (800 clear sky, 500 light rain ...). */
public final class WeatherItem {
    private Integer id;

    public Integer getId() {
        return id;
    }
}
