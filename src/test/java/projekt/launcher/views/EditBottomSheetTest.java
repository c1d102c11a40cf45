/*
 * Holds the fixtures shared with AppInfoBottomSheetTest and tests the edit sheet opened through
 * ItemSheetClickListener. installMailApp registers a mail package, its activity and a
 * LauncherActivityInfo with the package manager and LauncherApps shadows, so the launcher lists
 * the app and AppInfo can be built from it. openSheet then finds the sheet among the launcher's
 * dragLayer children. The tests rename, hide and reset the app, and open the icon picker from the
 * icon row with the icon pack from IconPackManagerTest installed.
 */
package projekt.launcher.views;

import projekt.launcher.App;
import projekt.launcher.IconPackManagerTest;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ComponentKey;
import com.android.launcher3.IconCache;
import com.android.launcher3.ItemSheetClickListener;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Set;

import projekt.launcher.activities.ChooseIconActivity;
import projekt.launcher.views.EditBottomSheet;

@RunWith(RobolectricTestRunner.class)
public class EditBottomSheetTest {
    /**
     * The one component every fixture and assertion in these sheet tests refers to.
     */
    static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Main");

    /** Installs the mail app and returns its launcher entry. */
    public static LauncherActivityInfo installMailApp() {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = MAIL.getPackageName();
        // The version name and long version code are what the info sheet shows as "2.1 (7)".
        pkg.versionName = "2.1";
        pkg.setLongVersionCode(7);
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = MAIL.getPackageName();
        pkg.applicationInfo.nonLocalizedLabel = "Mail";
        // an installed app has its APK and its data folder
        pkg.applicationInfo.sourceDir = new File(System.getProperty("java.io.tmpdir"), "mail.apk").getPath();
        pkg.applicationInfo.dataDir = System.getProperty("java.io.tmpdir");
        shadowOf(App.instance.getPackageManager()).installPackage(pkg);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = MAIL.getPackageName();
        activity.name = MAIL.getClassName();
        activity.applicationInfo = pkg.applicationInfo;
        activity.nonLocalizedLabel = "Mail";
        // Registers the activity so the package manager can resolve the MAIL component.
        shadowOf(App.instance.getPackageManager()).addOrUpdateActivity(activity);
        // ReflectionHelpers builds the internal launcher record from the activity info, a null
        // incremental state and the current user. LauncherActivityInfo then wraps that record with
        // the app's context.
        Object internal = ReflectionHelpers.callConstructor(LauncherActivityInfoInternal.class,
                ClassParameter.from(ActivityInfo.class, activity),
                ClassParameter.from(IncrementalStatesInfo.class, null),
                ClassParameter.from(android.os.UserHandle.class, Process.myUserHandle()));
        LauncherActivityInfo app = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, App.instance),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        // Adding it for the current user makes LauncherApps report the mail app, which the
        // launcher's app list reads.
        shadowOf(App.instance.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), app);
        return app;
    }

    /**
     * A shortcut whose intent is the main launcher intent for MAIL; itemType 0 is used as it
     * stands.
     */
    static ShortcutInfo mailShortcut() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(MAIL);
        ShortcutInfo item = new ShortcutInfo();
        item.itemType = 0;
        item.title = "Mail";
        item.intent = main;
        return item;
    }

    static EditBottomSheet openSheet(ProjektLauncher launcher) {
        return openSheet(launcher, EditBottomSheet.class);
    }

    /**
     * Scans only dragLayer's direct children and returns the first instance of the given type. It
     * returns null when there is none, which tests use to show a sheet was closed.
     */
    static <T> T openSheet(ProjektLauncher launcher, Class<T> type) {
        for (int i = 0; i < launcher.dragLayer.getChildCount(); i++) {
            if (type.isInstance(launcher.dragLayer.getChildAt(i))) return type.cast(launcher.dragLayer.getChildAt(i));
        }
        return null;
    }

    @Test
    public void theEditSheetRenamesHidesAndResetsAnApp() {
        LauncherActivityInfo app = installMailApp();
        IconPackManagerTest.installIconPack();
        // The pack is selected through the icon pack preference, so the preview can show the
        // pack's icon for Mail.
        App.getPrefs().edit().putString("pref_icon_pack", IconPackManagerTest.PACK).commit();
        AppInfo item = new AppInfo(app);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // The listener is given the item and 1; clicking it on the decor view opens the edit
        // sheet, which appears after the looper idles.
        new ItemSheetClickListener(launcher, item, 1).onClick(launcher.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        EditBottomSheet sheet = openSheet(launcher);
        assertNotNull(sheet);

        EditText title = sheet.findViewById(R.id.title);
        title.setText("Letters");
        // The typed title is already in the icon cache after the hide click, stored under the
        // component and the item's user.
        sheet.findViewById(R.id.hide).performClick();
        IconCache cache = LauncherInstanceHolder.getInstance().iconCache;
        assertEquals("Letters", cache.getCustomEntry(new ComponentKey(MAIL, item.user)).title.toString());

        // Reset removes the custom entry and puts the app's own label back into the title field.
        sheet.findViewById(R.id.reset).performClick();
        assertNull(cache.getCustomEntry(new ComponentKey(MAIL, item.user)));
        // the preview shows the icon the drawer shows: the pack's (a red square) for Mail
        assertEquals(Color.RED, ((ColorDrawable)
                ((ImageView) sheet.findViewById(R.id.app_icon)).getDrawable()).getColor());
        assertEquals(app.getLabel().toString(),
                title.getText().toString());

        // Once the sheet is dismissed, the hidden set holds the flattened component and the sheet
        // has no parent.
        sheet.dismissSheet(false);
        Set<String> hidden = App.getAppPrefs().getStringSet("all_apps_hide", null);
        assertTrue(hidden.contains(MAIL.flattenToString()));
        assertNull(sheet.getParent());
    }

    @Test
    public void theIconRowOffersResetAppIconsAndPacksAndOpensThePicker() {
        installMailApp();
        ShortcutInfo item = mailShortcut();
        IconPackManagerTest.installIconPack();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        new ItemSheetClickListener(launcher, item, 1).onClick(launcher.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        EditBottomSheet sheet = openSheet(launcher);
        sheet.findViewById(R.id.app_icon).performClick();
        ListPopupWindow popup = sheet.getPopupWindow();
        // The popup lists three entries, and index 2 is the installed pack, labelled "Squares".
        assertEquals(3, popup.getListView().getAdapter().getCount());
        assertEquals("Squares", popup.getListView().getAdapter().getItem(2).toString());

        // Choosing the pack starts ChooseIconActivity with the pack's package as an extra, keeps
        // the shortcut in ChooseIconActivity.sourceItem, and closes the popup.
        popup.performItemClick(2);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ChooseIconActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.iconpack", started.getStringExtra("icon_pack_package"));
        assertEquals(item, ChooseIconActivity.sourceItem.get());
        assertFalse(popup.isShowing());
        // the picker's title and subtitle, the app's and the pack's names, are light on its dark bar
        View bar = Robolectric.buildActivity(ChooseIconActivity.class, started).setup().get().getSupportActionBar().getCustomView();
        for (int id : new int[]{R.id.title, R.id.subtitle}) {
            // A luminance above 0.5 means the title and subtitle text colours are light.
            assertTrue(Color.luminance(((TextView) bar.findViewById(id)).getCurrentTextColor()) > 0.5f);
        }
    }
}
