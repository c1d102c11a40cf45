/*
 * Builds content URIs for the favorites table. getItemUri appends an id, so 5 gives the favorites
 * URI ending in /5.
 */
package com.android.launcher3;

import android.content.ContentUris;
import android.net.Uri;

/** The addresses of LauncherProvider's favorites table. */
public final class LauncherContentUris {
    public static final String AUTHORITY = "projekt.launcher.settings";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites");

    public static Uri getItemUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }
}
