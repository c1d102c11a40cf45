/*
 * Builds a fake icon pack inside the Robolectric run and tests IconPackManager against it.
 * installIconPack registers a package answering the icon-pack intent and puts a Resources subclass
 * into ShadowPackageManager.resources, so identifier lookups, the appfilter XML and the drawables
 * all come from fixed data; DrawerIconsTest reuses it. The second test follows a picked icon into
 * IconCache storage for an app and into the favorites database for a shortcut row, each read back
 * by a newly made cache or model.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Xml;

import com.android.launcher3.IconCache;
import com.android.launcher3.IconPackManager;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherContentUris;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IconPackManagerTest {
    /**
     * Public so other tests can compare the stored icon-pack setting with it.
     */
    public static final String PACK = "com.example.iconpack";
    /**
     * Two entries name the drawable "mail", so the manager's list of names must hold each name
     * once, giving mail then google_maps; the scale element is not an item.
     */
    static final String APPFILTER = "<resources>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\" drawable=\"mail\"/>"
            + "<item component=\"ComponentInfo{com.example.maps/com.example.maps.Main}\" drawable=\"google_maps\"/>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Compose}\" drawable=\"mail\"/>"
            + "<scale factor=\"1.0\"/></resources>";

    /**
     * Installs an icon pack in the run: a package answering the icon-pack action, whose resources
     * hold an appfilter and a drawable for each name it lists (solid squares).
     */
    public static void installIconPack() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACK;
        info.applicationInfo.nonLocalizedLabel = "Squares";
        ShadowPackageManager pm = shadowOf(App.instance.getPackageManager());
        pm.installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = PACK;
        resolve.activityInfo.name = PACK + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        resolve.nonLocalizedLabel = "Squares";
        // loadIconPacks finds the pack through this action, as the first test shows.
        pm.addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), resolve);
        Resources own = App.instance.getResources();
        // Built on the app's own assets, metrics and configuration, overriding only identifier
        // lookup, XML and drawables; every other call answers with the app's own resources.
        ShadowPackageManager.resources.put(PACK, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            final String[] names = {"appfilter", "mail", "google_maps"};

            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // The index in names becomes the id: getIdentifier("mail", "drawable", PACK) gives
                // 0x7f7f0001, "appfilter" is only found as type xml at 0x7f7f0000, and any other
                // name, type or package gives 0.
                int i = Arrays.asList(names).indexOf(name);
                return PACK.equals(pkg) && i >= 0 && type.equals(i == 0 ? "xml" : "drawable") ? 0x7f7f0000 + i : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                // A new parser for each call, so every read of the appfilter starts at its
                // beginning.
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(new StringReader(APPFILTER));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // XmlResourceParser is an interface, so a proxy forwards each call by name and
                // parameter types to the pull parser; close does nothing and returns null.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XmlResourceParser.class},
                        (proxy, method, args) -> method.getName().equals("close") ? null
                                : parser.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
            }

            @Override
            public Drawable getDrawable(int id, Theme theme) {
                // Only id 0x7f7f0001, the mail drawable, is red; every other id, such as
                // google_maps', is blue.
                return new ColorDrawable(id == 0x7f7f0001 ? Color.RED : Color.BLUE);
            }
        });
    }

    @Test
    public void anInstalledPackIsFoundAndItsIconsRead() {
        installIconPack();
        IconPackManager manager = new IconPackManager(App.instance);
        // Fills iconPacks keyed by package, with the label taken from the resolve info.
        manager.loadIconPacks();
        assertEquals("Squares", manager.iconPacks.get(PACK).label.toString());

        assertEquals(Arrays.asList("mail", "google_maps"), manager.getPackIcons(PACK));
        // getPackIcons also leaves its list in iconNames.
        assertEquals(manager.getPackIcons(PACK), manager.iconNames);
        assertEquals(Color.RED, ((ColorDrawable) manager.getIconDrawable(PACK, "mail")).getColor());
        // "calendar" gets identifier 0, and the manager answers null for it.
        assertNull(manager.getIconDrawable(PACK, "calendar"));
        // An uninstalled package gives an empty list.
        assertTrue(manager.getPackIcons("com.example.missing").isEmpty());
    }

    @Test
    public void aPickedIconIsKeptForTheAppUntilClearedAndForTheShortcutInItsRow() {
        IconPackManager manager = new IconPackManager(App.instance);
        // Pixel (2, 2) read below lies inside this 8×8 red square.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ShortcutInfo app = new ShortcutInfo();
        app.intent = new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
        // Picked for the app itself, keyed by its target component and user.
        manager.applyCustomIcon(new BitmapDrawable(App.instance.getResources(), red), app, false, "mail", PACK);
        // Kept across a new cache, as after a restart.
        IconCache.CacheEntry entry = new IconCache(App.instance).getCustomEntry(
                new com.android.launcher3.ComponentKey(app.getTargetComponent(), app.user));
        // The entry comes from a newly made IconCache, so it was read from storage rather than
        // from the manager's own cache.
        assertEquals(Color.RED, entry.icon.getPixel(2, 2));
        // getIcon answers the picked bitmap for the app.
        assertEquals(Color.RED, ((BitmapDrawable) manager.getIcon(app)).getBitmap().getPixel(2, 2));
        // After clearing, a newly made cache finds no entry for the component.
        manager.clearIcon(app.getTargetComponent(), app.user);
        assertNull(new IconCache(App.instance).getCustomEntry(
                new com.android.launcher3.ComponentKey(app.getTargetComponent(), app.user)));

        ContentValues values = new ContentValues();
        values.put("title", "Mail");
        values.put("itemType", ItemInfo.ITEM_TYPE_SHORTCUT);
        values.put("intent", app.intent.toUri(0));
        // A shortcut row inserted straight through the provider; its id is the last segment of the
        // returned URI.
        Uri uri = App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values);
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.id = Long.parseLong(uri.getLastPathSegment());
        // The shortcut carries only its row id, and the icon is stored with that row.
        manager.applyCustomIcon(new BitmapDrawable(App.instance.getResources(), red), shortcut, true, "mail", PACK);
        LauncherModel model = new LauncherModel(App.instance);
        // A newly made model reloaded from the database holds the bitmap on the item with that id.
        model.reload();
        assertNotNull(((ShortcutInfo) model.itemsById.get(shortcut.id)).iconBitmap);
        assertEquals(Color.RED, ((ShortcutInfo) model.itemsById.get(shortcut.id)).iconBitmap.getPixel(2, 2));
    }
}
