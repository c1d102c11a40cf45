package com.android.launcher3

/** A position in degrees, for which the weather is asked. */
data class LatLngValue(val lat: Double, val lon: Double)
