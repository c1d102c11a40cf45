/*
 * Checks the icons the app drawer actually draws, by building the launcher under Robolectric and
 * reading pixels from the bitmaps it shows. Apps are registered with the shadowed LauncherApps.
 * openDrawer switches to the all-apps state and lays out the recycler by hand so its
 * BubbleTextView children exist and can be looked up by label. pixel samples each icon's top
 * compound drawable. A picked icon or a pack change only reaches the drawer after the model
 * reloads or the launcher is rebuilt, so each test reopens the drawer after such a change before
 * it asserts.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.FontLoader;
import com.android.launcher3.IconPackManager;
import com.android.launcher3.ItemSheetClickListener;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.LauncherViewState;
import com.android.launcher3.views.RecyclerViewFastScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.pages.AppPickersTest;
import projekt.launcher.views.EditBottomSheet;
import projekt.launcher.views.EditBottomSheetTest;

/** The drawer's icons: each app's own or its icon pack's, the icon settings on them, and apps installed while it runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerIconsTest {
    /** Installs Mail and the apps of the names (com.example.NAME, labelled by their package). */
    private static void installApps(String... names) throws Exception {
        // Mail is always installed first, so an empty names list still gives one app; the tests
        // expecting one icon, or four for three names, rely on this.
        EditBottomSheetTest.installMailApp();
        for (String name : names) install(name);
    }

    private static void install(String name) throws Exception {
        // The package and activity follow one pattern, com.example.NAME and com.example.NAME.Main,
        // which the icon pack's appfilter entries in IconPackManagerTest match for mail and maps.
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        // The activity is added to the shadowed LauncherApps under the current user, the same list
        // the drawer tests later see grow when a package is reported as added.
        shadowOf(App.instance.getSystemService(LauncherApps.class))
                .addActivity(Process.myUserHandle(), AppPickersTest.app(App.instance, component));
    }

    /** Opens the drawer of the launcher and gives its icons by label. */
    private static Map<String, BubbleTextView> openDrawer(ProjektLauncher launcher) {
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        // goToState posts work to the main thread; idling runs it before the views are read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = launcher.appsView.getAppsRecyclerView();
        // Robolectric runs no layout pass of its own, so the list is measured and laid out by
        // hand; only items that fit in the 1000×2000 area are bound as children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Map<String, BubbleTextView> icons = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            BubbleTextView icon = (BubbleTextView) list.getChildAt(i);
            // Keyed by label text, so two apps with one label would keep only the last; the tests
            // count apps with the map's size.
            icons.put(icon.getText().toString(), icon);
        }
        return icons;
    }

    /** The colour of the icon drawn at the share (x, y) of its size. */
    private static int pixel(BubbleTextView icon, float x, float y) {
        // Index 1 of the compound drawables is the top one, where the icon sits above the label;
        // the cast needs the icon to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
        // Shares map onto indexes up to size minus one, so 0 and 1 give the first and last pixel;
        // on a 96-pixel bitmap x = 0.5 reads column (int)(0.5 × 95) = 47.
        return bitmap.getPixel((int) (x * (bitmap.getWidth() - 1)), (int) (y * (bitmap.getHeight() - 1)));
    }

    private static BitmapDrawable solid(int color) {
        // An 8×8 bitmap of one colour, so any sampled pixel of it is that colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(App.instance.getResources(), bitmap);
    }

    @Test
    public void eachAppShowsItsIconAndAResetIconShowsTheAppsOwnAgain() throws Exception {
        installApps("maps", "clock", "notes");
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Map<String, BubbleTextView> icons = openDrawer(launcher);
        // Three installed names plus Mail make four icons.
        assertEquals(4, icons.size());
        // A nonzero alpha at the centre shows every app drew some icon.
        for (BubbleTextView icon : icons.values()) assertNotEquals(0, Color.alpha(pixel(icon, 0.5f, 0.5f)));
        // Mail's own colour, kept to compare with after the reset.
        int own = pixel(icons.get("Mail"), 0.5f, 0.5f);

        AppInfo mail = (AppInfo) icons.get("Mail").getTag();
        new IconPackManager(launcher).applyCustomIcon(solid(Color.GREEN), mail, false, null, null);
        // The picked icon is only shown once the model is forced to reload and the drawer is
        // opened again.
        launcher.model.forceReload(-1);
        assertEquals(Color.GREEN, pixel(openDrawer(launcher).get("Mail"), 0.5f, 0.5f));

        // Opens the item's edit sheet on the drag layer; the sheet is added last, which is why the
        // next lookups take the drag layer's last child.
        new ItemSheetClickListener(launcher, mail, 1).onClick(launcher.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        EditBottomSheet sheet = (EditBottomSheet) launcher.dragLayer.getChildAt(launcher.dragLayer.getChildCount() - 1);
        sheet.findViewById(R.id.reset).performClick();
        sheet.dismissSheet(false);
        // No reload is forced after the reset, so the reset itself must bring the drawer back to
        // the app's own icon.
        assertEquals(own, pixel(openDrawer(launcher).get("Mail"), 0.5f, 0.5f));
    }

    @Test
    public void thePackPickedInTheSettingsDrawsTheAppsItMapsAndAPickedIconStillWins() throws Exception {
        installApps("maps", "clock");
        // The pack maps Mail to its red drawable and maps to its blue one, and has no entry for
        // clock.
        IconPackManagerTest.installIconPack();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling after building and after navigating lets the settings activity and its fragment
        // finish starting before the preference is looked up.
        ShadowLooper.idleMainLooper();
        settings.navigateTo(R.id.iconographyFragment);
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment()).findPreference("iconpack").performClick();
        ListView packs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the dialog's list is the entry the next assertion shows to be the pack.
        shadowOf(packs).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals(IconPackManagerTest.PACK, App.getPrefs().getIconPack());

        // The changed setting has made the launcher again.
        launcher = (ProjektLauncher) LauncherInstanceHolder.getInstance().launcherRef.get();
        Map<String, BubbleTextView> icons = openDrawer(launcher);
        // Mail's activity is mapped to "mail", which the pack's resources draw red; maps is mapped
        // to "google_maps", drawn blue.
        assertEquals(Color.RED, pixel(icons.get("Mail"), 0.5f, 0.5f));
        assertEquals(Color.BLUE, pixel(icons.get("com.example.maps"), 0.5f, 0.5f));
        // Clock has no appfilter entry, so it keeps an icon that is neither pack colour.
        int clock = pixel(icons.get("com.example.clock"), 0.5f, 0.5f);
        assertNotEquals(Color.RED, clock);
        assertNotEquals(Color.BLUE, clock);

        // A picked icon is applied on top of the pack and, after the reload, wins over the pack's
        // red.
        new IconPackManager(launcher).applyCustomIcon(solid(Color.GREEN), (AppInfo) icons.get("Mail").getTag(), false, null, null);
        launcher.model.forceReload(-1);
        assertEquals(Color.GREEN, pixel(openDrawer(launcher).get("Mail"), 0.5f, 0.5f));
    }

    @Test
    public void theDrawerIconSettingsFontsAndBackShapeShowOnItsIconsAndFastScroller() throws Exception {
        // Only Mail is installed, so the fast scroller has a single section.
        installApps();
        IconPackManagerTest.installIconPack();
        App.getPrefs().setIconPack(IconPackManagerTest.PACK);
        // Drawer icons at 80 %, yellow labels on two lines, a static green back shape, and desktop
        // icons at 120 %.
        App.getPrefs().sharedPrefs.edit().putBoolean("pref_enable_custom_icon_text_color", true)
                .putInt("pref_custom_icon_size", 80)
                .putBoolean("pref_custom_icon_text_color_toggle", true).putInt("pref_custom_icon_text_color", Color.YELLOW)
                .putBoolean("pref_enable_icon_multiple_lines", true)
                .putBoolean("pref_draw_icon_back_shape", true).putString("pref_draw_icon_shape_color_mode", "static")
                .putInt("pref_draw_icon_shape_color_mode_color", Color.GREEN)
                .putBoolean("pref_enable_custom_workspace_icon_text_color", true).putInt("pref_custom_workspace_icon_size", 120).commit();
        // Places Mail on the desktop with both trailing arguments 0, giving the first page a child
        // to check the desktop size on.
        Start.storeFavorite(new ComponentName("com.example.mail", "com.example.mail.Main"), "Mail",
                com.android.launcher3.ItemInfo.CONTAINER_DESKTOP, 0, 0);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // the desktop's icon takes the desktop page's size (drawn smaller where its cell is too low for it and its label)
        BubbleTextView onDesktop = (BubbleTextView) launcher.workspace.getCellLayout(0).getShortcutsAndWidgets().getChildAt(0);
        // The desktop icon takes 120 % of the device profile's icon size; an iconSizePx of 100
        // would give 120.
        assertEquals((int) (launcher.getDeviceProfile().iconSizePx * 1.2f), onDesktop.iconSize);
        BubbleTextView mail = openDrawer(launcher).get("Mail");

        // 48 dp in pixels at the display's density; at density 1 that is 48, and 80 % of it is
        // (int) 38.4 = 38.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, launcher.getResources().getDisplayMetrics());
        // The drawn bounds, not the bitmap, carry the 80 % size.
        assertEquals((int) (size * 0.8f), mail.getCompoundDrawables()[1].getBounds().width());
        assertEquals(Color.YELLOW, mail.getCurrentTextColor());
        // The multiple-lines setting allows two label lines.
        assertEquals(2, mail.getMaxLines());
        // Drawer labels use the condensed typeface, while the scroller's popup below uses the
        // primary one.
        assertSame(FontLoader.condensedTypeface, mail.getTypeface());
        // A drag at the fast scroller's edge shows the letter there, in the primary font.
        RecyclerViewFastScroller scroller = launcher.appsView.fastScroller;
        // A down at the right edge and the bottom, the end of the scroll range; with only Mail the
        // letter there is M.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, scroller.getWidth() - 1, scroller.getHeight(), 0));
        assertEquals("M", scroller.popupText.getText().toString());
        assertSame(FontLoader.primaryTypeface, scroller.popupText.getTypeface());
        // The pack's red square stands smaller on the green shape, which leaves the corners out.
        assertEquals(Color.RED, pixel(mail, 0.5f, 0.5f));
        // y = 0.05 reads row (int)(0.05 × (height − 1)) near the top of the middle column, where
        // the green shape shows around the shrunken red square.
        assertEquals(Color.GREEN, pixel(mail, 0.5f, 0.05f));
        // The corner pixel lies outside the shape, so it is fully transparent.
        assertEquals(0, Color.alpha(pixel(mail, 0f, 0f)));
    }

    @Test
    public void anAppInstalledWhileTheLauncherRunsReachesTheOpenDrawer() throws Exception {
        // Only Mail at the start, so one icon.
        installApps();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertEquals(1, openDrawer(launcher).size());
        install("maps");
        // Adding the activity alone does not reach the running launcher; the added-package notice
        // does, and idling delivers it before the drawer is reopened.
        shadowOf(launcher.getSystemService(LauncherApps.class)).notifyPackageAdded("com.example.maps");
        ShadowLooper.idleMainLooper();
        assertEquals(2, openDrawer(launcher).size());
    }
}
