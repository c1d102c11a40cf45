/*
 * Holds a string built from the current locales and SDK level, which getKey hands back, and loads
 * activity icons at a requested density. initCacheKey must run first; until then getKey returns
 * null.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.Locale;

public class IconCacheKey {
    public String cacheKey;

    /**
     * Returns the same key whatever packageName is passed.
     */
    public String getKey(String packageName) {
        return cacheKey;
    }

    public Drawable loadIcon(LauncherActivityInfo appInfo, int density, boolean legacyIcons) {
        return appInfo.getIcon(density);
    }

    public final void initCacheKey(Context context) {
        // The string value encodes the current locales and the SDK version
        String languages;
        if (AppListUtils.isAtLeastN) {
            languages = context.getResources().getConfiguration().getLocales().toLanguageTags();
        } else {
            languages = Locale.getDefault().toString();
        }
        // For example, locales en-US and fr-FR on API 33 give "en-US,fr-FR,33".
        cacheKey = new StringBuilder(languages)
                .append(",").append(Build.VERSION.SDK_INT)
                .toString();
    }
}
