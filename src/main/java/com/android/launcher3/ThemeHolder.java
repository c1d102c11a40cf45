/*
 * Pairs a context with the current icon theme and a weak set of drawables; defaultListener builds
 * themes and can be swapped, starting as THEME_LISTENER.
 */
package com.android.launcher3;

import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Holds the current icon theme and the drawables drawn with it. */
public class ThemeHolder {
    /** Makes the theme of the icon pack that the key names. */
    public static final ThemeListener THEME_LISTENER = (context, themeKey, reload) -> new IconTheme(context, themeKey);
    /**
     * Static and mutable, so a replacement affects every holder in the process.
     */
    public static ThemeListener defaultListener = THEME_LISTENER;

    public final Context context;
    public IconTheme currentTheme;
    /** The drawables drawn with the theme; a drawable no longer used drops out. */
    public final Set<DrawableHolder> drawables = Collections.newSetFromMap(new WeakHashMap<>());

    public ThemeHolder(Context context) {
        this.context = context;
    }

    public interface ThemeListener {
        /**
         * THEME_LISTENER ignores reload and builds a new IconTheme on each call.
         */
        IconTheme createTheme(Context context, String themeKey, boolean reload);
    }
}
