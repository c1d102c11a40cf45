/*
 * A lazily created, process-wide object that reads the wallpaper's primary colour and drives the
 * wallpaper zoom. As a ColorUpdater, it lets an animation forward each frame's value. That value
 * goes to applyAnimatedValue, which sets the zoom of the wallpaper behind the given window.
 */
package com.android.launcher3.compatuioverrides.dynamicui;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;

/** The launcher's colours that follow the wallpaper; one for the app. */
public final class DynamicUi implements ColorUpdater {
    private static DynamicUi instance;

    private final WallpaperManager wallpaperManager;

    private DynamicUi(Context context) {
        // The application context is kept, so the single instance does not hold an activity.
        wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
    }

    /**
     * synchronized keeps two threads from building two instances; only the first call's context is
     * used.
     */
    public static synchronized DynamicUi get(Context context) {
        if (instance == null) {
            instance = new DynamicUi(context);
        }
        return instance;
    }

    /** The home wallpaper's colours, or null where the system does not give them (before API 27). */
    public WallpaperColorInfo getWallpaperColors() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return null;
        }
        WallpaperColors colors = wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        // Only the primary colour is kept, as an ARGB int.
        return colors == null ? null : new WallpaperColorInfo(colors.getPrimaryColor().toArgb());
    }

    /** Zooms the wallpaper behind the window out by value (0 is none, 1 is fully out), from Android 11. */
    public void applyAnimatedValue(IBinder windowToken, float value) {
        // A null token, such as a detached view's, is skipped instead of being passed to the
        // system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && windowToken != null) {
            wallpaperManager.setWallpaperZoomOut(windowToken, value);
        }
    }

    @Override
    public void onAnimationValue(IBinder windowToken, float value) {
        applyAnimatedValue(windowToken, value);
    }

    public static final class WallpaperColorInfo {
        public final int mainColor;

        public WallpaperColorInfo(int mainColor) {
            this.mainColor = mainColor;
        }
    }
}
