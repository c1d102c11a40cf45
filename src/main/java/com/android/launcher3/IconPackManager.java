/*
 * Finds the installed icon packs and reads icons out of them through each pack's own resources.
 * loadIconPacks fills iconPacks from the apps that answer any listed action. getPackIcons and
 * getComponentIcon parse a pack's XML resources by name; the latter caches each pack's
 * component-to-drawable map until refresh clears it. getIcon picks a custom icon from the
 * IconCache, else the chosen pack's icon, else the app's own. applyCustomIcon writes custom icons
 * to the favorites table or the IconCache.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import projekt.launcher.App;

/**
 * The icon packs: other installed apps that answer one of the icon-pack intent actions. Reads the
 * icon names a pack lists, loads its drawables by name and keeps the icons picked for items.
 */
public class IconPackManager {
    /** The intent actions by which icon packs make themselves known. */
    public static final String[] ICON_PACK_ACTIONS = {
            "org.adw.launcher.THEMES", "com.gau.go.launcherex.theme", "com.novalauncher.THEME",
            "com.anddoes.launcher.THEME", "com.teslacoilsw.launcher.THEME"};

    public final Context context;
    public final PackageManager packageManager;
    /** The installed icon packs by package name, as loadIconPacks found them. */
    public final HashMap<String, IconPackInfo> iconPacks = new HashMap<>();
    /** The icon names of the pack that getPackIcons read last. */
    public final ArrayList<String> iconNames = new ArrayList<>();
    /** The appfilter of each pack read so far: component ("ComponentInfo{pkg/cls}") to drawable name. */
    private final HashMap<String, HashMap<String, String>> appFilters = new HashMap<>();

    public IconPackManager(Context context) {
        // The application context is held when there is one, so a long-lived manager does not keep
        // an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        packageManager = this.context.getPackageManager();
    }

    public void loadIconPacks() {
        // Clearing first means a pack that has been uninstalled drops out on the next load.
        iconPacks.clear();
        for (String action : ICON_PACK_ACTIONS) {
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA)) {
                String pack = info.activityInfo.packageName;
                // A pack that answers several actions is kept once, with the label and icon from
                // the first action in ICON_PACK_ACTIONS order that found it.
                if (!iconPacks.containsKey(pack)) {
                    iconPacks.put(pack, new IconPackInfo(pack, info.loadLabel(packageManager), info.loadIcon(packageManager)));
                }
            }
        }
    }

    /**
     * The names of the pack's icons: those of its drawable.xml, else the drawables its appfilter
     * names, each once and in order. An unknown pack has none.
     */
    public synchronized List<String> getPackIcons(String pack) {
        // iconNames is shared and overwritten by each call, which is why the method is
        // synchronized and returns a copy.
        iconNames.clear();
        try {
            Resources res = packageManager.getResourcesForApplication(pack);
            // getIdentifier returns 0 when the pack has no XML resource of that name, which makes
            // the appfilter fallback run.
            int id = res.getIdentifier("drawable", "xml", pack);
            if (id == 0) id = res.getIdentifier("appfilter", "xml", pack);
            if (id != 0) {
                XmlResourceParser parser = res.getXml(id);
                // Every start tag is checked whatever its element name. contains keeps first-seen
                // order and drops repeats: two components mapped to "ic_phone" list it once.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    String name = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "drawable") : null;
                    if (name != null && !iconNames.contains(name)) iconNames.add(name);
                }
                parser.close();
            }
        } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
            // On a missing pack or bad XML, the names read before the failure are still returned.
            e.printStackTrace();
        }
        return new ArrayList<>(iconNames);
    }

    /**
     * The pack's icon for the component: the drawable that its appfilter maps the component to
     * (read once per pack), or null when the pack has none for it.
     */
    public synchronized Drawable getComponentIcon(String pack, ComponentName component) {
        HashMap<String, String> filter = appFilters.get(pack);
        // The empty map is stored before parsing, so a pack without an appfilter, or whose parse
        // failed, is not read again until refresh and just yields no icons.
        if (filter == null) {
            filter = new HashMap<>();
            appFilters.put(pack, filter);
            try {
                Resources res = packageManager.getResourcesForApplication(pack);
                int id = res.getIdentifier("appfilter", "xml", pack);
                if (id != 0) {
                    XmlResourceParser parser = res.getXml(id);
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        String name = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "component") : null;
                        // Only tags with both a component and a drawable attribute count; a later
                        // tag for the same component replaces the earlier one.
                        String drawable = name == null ? null : parser.getAttributeValue(null, "drawable");
                        if (drawable != null) filter.put(name, drawable);
                    }
                    parser.close();
                }
            } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }
        // Keys are matched as exact strings: component com.example/com.example.Main looks up
        // "ComponentInfo{com.example/com.example.Main}".
        String name = filter.get("ComponentInfo{" + component.flattenToString() + "}");
        return name == null ? null : getIconDrawable(pack, name);
    }

    /** The pack's drawable of that name, or null when the pack or the drawable is missing. */
    public Drawable getIconDrawable(String pack, String name) {
        try {
            Resources res = packageManager.getResourcesForApplication(pack);
            // An unknown name gives id 0 and so null without an exception; a drawable that fails
            // to load lands in the catch.
            int id = res.getIdentifier(name, "drawable", pack);
            return id == 0 ? null : res.getDrawable(id, null);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Keeps the icon for the item: a shortcut stores it in its favorites row, an app as the custom
     * icon of its component. iconName and pack tell where it came from (both null for an app's own).
     */
    public void applyCustomIcon(BitmapDrawable icon, ItemInfo item, boolean isShortcut, String iconName, String pack) {
        Bitmap bitmap = icon.getBitmap();
        if (isShortcut) {
            // The in-memory item gets the bitmap as well as its stored row.
            if (item instanceof ItemInfoWithIcon) ((ItemInfoWithIcon) item).iconBitmap = bitmap;
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            ContentValues values = new ContentValues();
            values.put("icon", png.toByteArray());
            // Only the icon column of the row picked by item.id is replaced.
            context.getContentResolver().update(LauncherContentUris.getItemUri(item.id), values, null, null);
        } else {
            IconCache iconCache = LauncherInstanceHolder.getInstance().iconCache;
            ComponentKey key = new ComponentKey(item.getTargetComponent(), item.user);
            // An existing custom entry is reused so its other fields stay; only icon and isCustom
            // are set on it.
            IconCache.CacheEntry entry = iconCache.getCustomEntry(key);
            if (entry == null) entry = new IconCache.CacheEntry();
            entry.icon = bitmap;
            entry.isCustom = true;
            iconCache.saveEntry(null, entry, key);
        }
    }

    /** Drops the custom title and icon set for the component. */
    public void clearIcon(ComponentName component, UserHandle user) {
        LauncherInstanceHolder.getInstance().iconCache.removeCustomEntry(new ComponentKey(component, user));
    }

    /** The item's icon as the launcher draws it: its custom one, else the picked pack's (pref_icon_pack), else its app's own. */
    public Drawable getIcon(ItemInfo item) {
        IconCache.CacheEntry entry = LauncherInstanceHolder.getInstance().iconCache
                .getCustomEntry(new ComponentKey(item.getTargetComponent(), item.user));
        // A custom entry without an icon falls through to the pack and app icons.
        if (entry != null && entry.icon != null) return new BitmapDrawable(context.getResources(), entry.icon);
        String pack = App.getPrefs().getIconPack();
        // An empty pref means no pack is chosen, so the appfilter lookup is skipped.
        Drawable packIcon = pack.isEmpty() ? null : getComponentIcon(pack, item.getTargetComponent());
        if (packIcon != null) return packIcon;
        try {
            // If the activity can't be found, the system's generic activity icon is returned.
            return packageManager.getActivityIcon(item.getTargetComponent());
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    /** One installed icon pack; the default entry has no package name. */
    /**
     * Draws the icons again after an icon setting changed: the cached icons and appfilters are dropped and the
     * model reloaded once the change listener has returned and the new value is stored.
     */
    public void refresh() {
        // Cleared at once on the calling thread, so the next getComponentIcon parses each pack's
        // appfilter again.
        appFilters.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            LauncherInstanceHolder holder = LauncherInstanceHolder.getInstance();
            // The icon cache is emptied before the reload, so reloaded items look their icons up
            // again.
            holder.iconCache.clear(null);
            holder.model.forceReload(-1);
        });
    }

    /** Applies a changed icon shape colour setting: the icons are drawn again. */
    public void apply() {
        refresh();
    }

    public static class IconPackInfo {
        public final String packageName;
        public final CharSequence label;
        public final Drawable icon;

        public IconPackInfo(String packageName, CharSequence label, Drawable icon) {
            this.packageName = packageName;
            this.label = label;
            this.icon = icon;
        }

        /**
         * packageName is "" rather than null, so storing it as the pref gives the empty value that
         * getIcon reads as no pack.
         */
        public IconPackInfo(CharSequence label, Drawable icon) {
            this("", label, icon);
        }
    }
}
