/*
 * Keeps one entry (icon bitmap and label) in memory per activity and user, and stores custom
 * titles and icons in a SharedPreferences file so they survive restarts. cacheEntry is the main
 * read path: it prefers a custom entry, then the memory cache, and otherwise builds the entry from
 * the resolved activity through IconFactory and the chosen icon pack. removeCustomEntry deletes
 * both the memory entry and the stored keys; the other remove and clear methods touch only the
 * memory map.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Base64;

import com.android.launcher3.compat.LauncherAppsCompat;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import projekt.launcher.App;

/** The icons and labels of the launcher activities, kept per component and user. */
public class IconCache {
    public final Context context;
    public final HashMap<ComponentKey, CacheEntry> cache = new HashMap<>();

    public final LauncherAppsCompat launcherApps;
    public final UserManager userManager;
    /** The custom (user-set) titles and icons, kept across reloads. */
    private final SharedPreferences customEntries;

    public IconCache(Context context) {
        this.context = context;
        launcherApps = LauncherAppsCompat.getInstance(context);
        userManager = context.getSystemService(UserManager.class);
        customEntries = context.getSharedPreferences("custom_icons", Context.MODE_PRIVATE);
    }

    private String storeKey(ComponentKey key) {
        // Keys look like pkg/cls#0, with /title and /icon appended; the user appears as its serial
        // number.
        return key.componentName.flattenToString() + "#" + userManager.getSerialNumberForUser(key.user);
    }

    /** Puts the entry in the cache; a custom entry is also stored, so later loads find it. */
    public void saveEntry(LauncherActivityInfo info, CacheEntry entry, ComponentKey key) {
        cache.put(key, entry);
        if (entry.isCustom) {
            SharedPreferences.Editor editor = customEntries.edit()
                    .putString(storeKey(key) + "/title", entry.title == null ? "" : entry.title.toString());
            if (entry.icon != null) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 has no effect; the bytes are stored as
                // Base64 without line breaks.
                entry.icon.compress(Bitmap.CompressFormat.PNG, 100, png);
                editor.putString(storeKey(key) + "/icon", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
            }
            // apply writes in the background; the memory cache already holds the entry.
            editor.apply();
        }
    }

    /** The custom entry of the component, or null when it has none. */
    public CacheEntry getCustomEntry(ComponentKey key) {
        CacheEntry entry = cache.get(key);
        // A non-custom entry in memory is passed over, and it is replaced below if a stored title
        // exists.
        if (entry != null && entry.isCustom) return entry;
        String title = customEntries.getString(storeKey(key) + "/title", null);
        if (title == null) return null;
        entry = new CacheEntry();
        entry.isCustom = true;
        entry.title = title;
        String icon = customEntries.getString(storeKey(key) + "/icon", null);
        if (icon != null) {
            byte[] png = Base64.decode(icon, Base64.NO_WRAP);
            // Bytes that do not decode leave icon null, and the title is kept.
            entry.icon = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        cache.put(key, entry);
        return entry;
    }

    /** Drops the custom title and icon of the component. */
    public void removeCustomEntry(ComponentKey key) {
        cache.remove(key);
        customEntries.edit().remove(storeKey(key) + "/title").remove(storeKey(key) + "/icon").apply();
    }

    /**
     * The entry of the component for this user: its custom entry when it has one, else one made
     * from the activity's icon and label (kept for later calls), or an empty entry when the
     * activity is gone.
     */
    public CacheEntry cacheEntry(ComponentName componentName) {
        ComponentKey key = new ComponentKey(componentName, Process.myUserHandle());
        CacheEntry entry = getCustomEntry(key);
        // cache.get finds the non-custom entry that an earlier call built.
        if (entry == null) entry = cache.get(key);
        if (entry != null) return entry;
        entry = new CacheEntry();
        LauncherActivityInfo info = launcherApps.resolveActivity(new Intent().setComponent(componentName), key.user);
        if (info != null) {
            IconFactory factory = IconFactory.obtain(context);
            entry.icon = factory.createIconBitmap(getFullResIcon(info));
            // The factory goes back to the pool at once, so the next obtain can reuse it.
            factory.recycle();
            entry.title = info.getLabel();
            entry.contentDescription = entry.title;
            saveEntry(info, entry, key);
        }
        // An empty entry for an unresolved activity is not cached, so the next call resolves it
        // again.
        return entry;
    }

    /** The activity's icon: the one that the icon pack picked in the settings (pref_icon_pack) maps it to, else its own. */
    public Drawable getFullResIcon(LauncherActivityInfo info) {
        String pack = App.getPrefs().getIconPack();
        // An empty pack name means no icon pack; the pack's lookup may also return null, and both
        // cases fall back to the activity's icon at the screen density.
        Drawable icon = pack.isEmpty() ? null
                : LauncherInstanceHolder.getInstance().getLauncherActivity().getComponentIcon(pack, info.getComponentName());
        return icon != null ? icon : info.getIcon(context.getResources().getDisplayMetrics().densityDpi);
    }

    public void removeIconsForPkg(String packageName, UserHandle user) {
        // Only memory entries go; stored custom entries stay and come back through getCustomEntry.
        cache.keySet().removeIf(key -> key.componentName.getPackageName().equals(packageName) && key.user.equals(user));
    }

    /** Drops the entries of the user, or every entry when user is null. */
    public void clear(UserHandle user) {
        cache.keySet().removeIf(key -> user == null || key.user.equals(user));
    }

    public static class CacheEntry {
        public Bitmap icon;
        public int color;
        public CharSequence title = "";
        public CharSequence contentDescription = "";
        public boolean isLowResIcon;
        public boolean isCustom;
    }
}
