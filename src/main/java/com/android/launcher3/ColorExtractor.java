/*
 * An app-wide registry of colour listeners, created from the application context so it is not tied
 * to whichever activity asked first. The platform wallpaper callback is registered when the first
 * listener arrives and removed with the last one, and each wallpaper colour change fans out
 * through notifyListeners.
 */
package com.android.launcher3;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Tells its listeners when the colours of the wallpaper change; one for the app. */
public class ColorExtractor {
    private static ColorExtractor instance;

    public final ArrayList<OnColorsChangedListener> listeners = new ArrayList<>();
    private final WallpaperManager wallpaperManager;
    private WallpaperManager.OnColorsChangedListener wallpaperListener;

    private ColorExtractor(Context context) {
        wallpaperManager = WallpaperManager.getInstance(context);
    }

    public static synchronized ColorExtractor getInstance(Context context) {
        if (instance == null) {
            instance = new ColorExtractor(context.getApplicationContext());
        }
        return instance;
    }

    /** The wallpaper is watched while at least one listener is there (API 27 and later). */
    public void addListener(OnColorsChangedListener listener) {
        // Below API 27 nothing is registered and wallpaperListener stays null, so listeners hear
        // only from explicit notifyListeners calls.
        if (listeners.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            wallpaperListener = (colors, which) -> notifyListeners();
            // The main-looper handler makes the wallpaper callback, and so every listener, run on
            // the main thread.
            wallpaperManager.addOnColorsChangedListener(wallpaperListener, new Handler(Looper.getMainLooper()));
        }
        // Adding the same listener twice keeps two entries, and that listener is then told twice
        // per change.
        listeners.add(listener);
    }

    public void removeListener(OnColorsChangedListener listener) {
        listeners.remove(listener);
        // The null check skips unregistering on older APIs, where nothing was registered.
        if (listeners.isEmpty() && wallpaperListener != null) {
            wallpaperManager.removeOnColorsChangedListener(wallpaperListener);
            wallpaperListener = null;
        }
    }

    public void notifyListeners() {
        // Iterates over a copy so a listener may remove itself during the callback.
        for (OnColorsChangedListener listener : new ArrayList<>(listeners)) {
            listener.onExtractedColorsChanged(this);
        }
    }

    public interface OnColorsChangedListener {
        void onExtractedColorsChanged(ColorExtractor colorExtractor);
    }
}
