/*
 * Reads the bitmap field of an icon-cache entry as it stands, loading nothing.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

public final class AppIconCache {
    /** The icon of an icon-cache entry. */
    public static Bitmap toBitmap(IconCache.CacheEntry entry) {
        return entry.icon;
    }
}
