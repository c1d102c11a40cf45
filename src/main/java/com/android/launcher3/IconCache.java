package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.HashMap;

/** The icons and labels of the launcher activities, kept per component and user. */
public class IconCache {
    public final Context context;
    public final HashMap<ComponentKey, CacheEntry> cache = new HashMap<>();

    public IconCache(Context context) {
        this.context = context;
    }

    public Drawable getFullResIcon(LauncherActivityInfo info) {
        return info.getIcon(context.getResources().getDisplayMetrics().densityDpi);
    }

    public void removeIconsForPkg(String packageName, UserHandle user) {
        cache.keySet().removeIf(key -> key.componentName.getPackageName().equals(packageName) && key.user.equals(user));
    }

    /** Drops the entries of the user, or every entry when user is null. */
    public void clear(UserHandle user) {
        cache.keySet().removeIf(key -> user == null || key.user.equals(user));
    }

    public static class CacheEntry {
        public Bitmap icon;
        public CharSequence title = "";
    }
}
