/*
 * Loads an app's icon once by package name and hands out independent copies of it. The constructor
 * keeps the icon's ConstantState, and each newState builds a new drawable from it.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** The icon theme of an icon pack: each state it makes draws the pack's icon; no pack, no drawable. */
public class IconTheme {
    public final String key;
    private final Drawable.ConstantState source;

    public IconTheme(Context context, String key) {
        this.key = key;
        Drawable icon = null;
        if (key != null && !key.isEmpty()) {
            try {
                // A null or empty key, or a package that is not installed, leaves source null, and
                // every state then holds null.
                icon = context.getPackageManager().getApplicationIcon(key);
            } catch (PackageManager.NameNotFoundException e) {
                icon = null;
            }
        }
        source = icon == null ? null : icon.getConstantState();
    }

    /** A fresh state with its own drawable of the theme. */
    public DrawableHolder.State newState() {
        // mutate gives each copy its own state, so changing alpha or tint on one state's drawable
        // leaves the others alone.
        return new DrawableHolder.State(source == null ? null : source.newDrawable().mutate());
    }
}
