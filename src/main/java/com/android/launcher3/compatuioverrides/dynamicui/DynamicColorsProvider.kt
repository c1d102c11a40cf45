/*
 * Reads the colours the system extracts from the home wallpaper and packs them as ARGB ints,
 * replacing a missing secondary or tertiary colour with the primary one. Instances hold only the
 * application context and are built anew on each getInstance call.
 */
package com.android.launcher3.compatuioverrides.dynamicui

import android.app.WallpaperManager
import android.content.Context
import android.os.Build

/** The main colours of the home-screen wallpaper, as the system extracts them. */
class DynamicColorsProvider private constructor(private val context: Context) {
    /** A colour the system does not give repeats the primary one. */
    class WallpaperColorSet(val primary: Int, val secondary: Int, val tertiary: Int)

    fun getWallpaperColors(): WallpaperColorSet? {
        /**
         * getWallpaperColors exists only from API 27, so older systems get null.
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return null
        /**
         * The system may give no colours for the wallpaper, and then null is returned.
         */
        val colors = WallpaperManager.getInstance(context)
            .getWallpaperColors(WallpaperManager.FLAG_SYSTEM) ?: return null
        val primary = colors.primaryColor.toArgb()
        return WallpaperColorSet(
            primary,
            colors.secondaryColor?.toArgb() ?: primary,
            colors.tertiaryColor?.toArgb() ?: primary
        )
    }

    companion object {
        /**
         * Storing the application context means a passed activity is not held.
         */
        @JvmStatic
        fun getInstance(context: Context) = DynamicColorsProvider(context.applicationContext)
    }
}
