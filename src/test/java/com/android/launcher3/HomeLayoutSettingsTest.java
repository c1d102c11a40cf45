/*
 * Changes layout settings through the preference pages of a SettingsActivity, opened with
 * LayoutPagesTest's settings, open and click helpers, and then builds a fresh launcher to check
 * what its views show. Some values are written straight into the preferences where no page control
 * is used. pick and slide go through a preference's change listener before setting its value, as a
 * user's choice would. Later checks read the view tree, the drawer's lists and, in the dot test,
 * pixels of an icon drawn in native graphics mode.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static projekt.launcher.fragments.layout.LayoutPagesTest.click;
import static projekt.launcher.fragments.layout.LayoutPagesTest.open;
import static projekt.launcher.fragments.layout.LayoutPagesTest.settings;

import android.app.Notification;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import com.android.launcher3.notification.NotificationListener;
import org.robolectric.annotation.GraphicsMode;
import android.content.Context;
import android.content.DialogInterface;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.allapps.AllAppsContainerView;

import org.robolectric.shadows.ShadowAlertDialog;

import projekt.launcher.fragments.layout.LayoutPagesTest;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.fragments.layout.pages.DrawerTabFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.preferences.SeekBarPreference;
import projekt.launcher.views.qsb.DrawerSearchTest;

/** The layout settings, each changed on its page, shown by the launcher started afterwards. */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutSettingsTest {
    /**
     * Each call builds a new activity, so it reads the preferences as they stand at that moment.
     */
    private static ProjektLauncher launcher() {
        return Robolectric.buildActivity(ProjektLauncher.class).setup().get();
    }

    private static void pick(PreferenceFragmentCompat page, String key, String value) {
        ListPreference list = page.findPreference(key);
        // The change listener runs first and may refuse the value; only an accepted value is set
        // and stored, as with a real pick.
        if (list.callChangeListener(value)) list.setValue(value);
    }

    private static void slide(PreferenceFragmentCompat page, String key, int value) {
        SeekBarPreference bar = page.findPreference(key);
        // The same listener-then-set order as pick, for a seek bar.
        if (bar.callChangeListener(value)) bar.setValue(value);
    }

    @Test
    public void theDockPageSetsTheDocksRowsHeightShadowButtonAndIndicator() {
        SettingsActivity activity = settings();
        PreferenceFragmentCompat page = open(activity, R.id.interfaceDockFragment);
        // Each click flips a switch from its default; the launcher built below must show all four
        // changes together with the height from the slider.
        click(page, "pages_two_row_dock");
        click(page, "pages_show_app_drawer_icon");
        click(page, "pages_enable_dock_shadow");
        click(page, "pages_show_drawer_indicator");
        slide(page, "dock_height", 150);
        // The Maps favourite is stored at column 2, row 1 of the dock, so it is the item that has
        // to appear in the second row.
        projekt.launcher.Start.storeFavorite(projekt.launcher.Start.installApp("com.example.maps", "Maps"),
                "Maps", ItemInfo.CONTAINER_HOTSEAT, 2, 1);

        ProjektLauncher launcher = launcher();
        View dock = launcher.findViewById(R.id.hotseat_pages);
        // The expected height evaluates left to right: 96 * 3 = 288, / 2 = 144, * 2 = 288.
        assertEquals(96 * 3 / 2 * 2, dock.getHeight());
        // the item of the second row shows there, clear of the all-apps button
        View maps = launcher.hotseat.getShortcutsAndWidgets().getChildAt(0);
        // Row 1 starts halfway down the dock.
        assertEquals(dock.getHeight() / 2, maps.getTop());
        assertTrue(maps.getRight() <= launcher.findViewById(R.id.all_apps_button).getLeft());
        // With the shadow switch flipped the dock has no background drawable, and the drawer
        // indicator is not in the tree.
        assertNull(dock.getBackground());
        assertNull(launcher.findViewById(R.id.drawer_indicator));
        launcher.findViewById(R.id.all_apps_button).performClick();
        assertTrue(launcher.isInState(LauncherViewState.allAppsState));

        // Turning the dock off hides both its pager and its page indicator in the next launcher.
        click(page, "pages_enable_dock");
        launcher = launcher();
        assertEquals(View.GONE, launcher.findViewById(R.id.hotseat_pages).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.hotseat_page_indicator).getVisibility());
    }

    @Test
    public void theDesktopSettingsDimTheWallpaperHideTheBarsAndPlaceSearchBarsIndicatorAndNewApps() throws Exception {
        SettingsActivity activity = settings();
        PreferenceFragmentCompat page = open(activity, R.id.interfaceDesktopFragment);
        click(page, "wallpaper_dimmer_toggle");
        slide(page, "wallpaper_dimmer_strength", 30);
        page = open(activity, R.id.widgetFragment);
        click(page, "pref_smartspace");
        click(page, "pref_show_dock_search_bar");
        click(page, "pref_show_workspace_search_bar");
        page = open(activity, R.id.interfaceFragment);
        pick(page, "page_indicator_style", "line");
        pick(page, "page_indicator_mode", "scrolling");
        // Written straight into the preferences, with no page control.
        App.getPrefs().prefs.edit().putString("status_navigation_bars", "sb_only").commit();

        ProjektLauncher launcher = launcher();
        // The dimmer at strength 30 is expected as a black root background of alpha 77.
        assertEquals(Color.argb(77, 0, 0, 0), ((ColorDrawable) launcher.rootView.getBackground()).getColor());
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                launcher.rootView.getSystemUiVisibility());
        View bar = launcher.findViewById(R.id.workspace_search_bar);
        // The workspace search bar sits inside page 0's cell layout, and the dock's bar is absent.
        assertEquals(launcher.workspace.getCellLayout(0), bar.getParent());
        assertNull(launcher.findViewById(R.id.dock_search_bar));
        View indicator = launcher.findViewById(R.id.workspace_page_indicator);
        assertTrue(indicator instanceof com.android.launcher3.pageindicators.WorkspacePageIndicator);
        assertTrue(launcher.findViewById(R.id.drawer_indicator).getBottom() <= indicator.getTop());
        // In scrolling mode the line indicator is invisible at rest and shows once the workspace
        // scrolls.
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        launcher.workspace.scrollTo(10, 0);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // an app installed now gets the first free cell of the first page
        DrawerSearchTest.install(launcher, "com.example.mail", "Mail");
        // Announcing the new package is what lets the running launcher add the installed app to
        // its desktop.
        shadowOf(launcher.getSystemService(android.content.pm.LauncherApps.class)).notifyPackageAdded("com.example.mail");
        ShadowLooper.idleMainLooper();
        // (the running launcher: the one the settings' changes recreated)
        View icon = LauncherInstanceHolder.getInstance().launcher.workspace.getCellLayout(0).getShortcutsAndWidgets().getChildAt(0);
        assertEquals("com.example.mail", ((ItemInfo) icon.getTag()).getTargetComponent().getPackageName());
        assertEquals(0, ((ItemInfo) icon.getTag()).cellX);
        // The new icon sits in column 0 and below the search bar.
        assertTrue(icon.getTop() >= bar.getBottom());
    }

    @Test
    public void theDrawerShowsItsDividerTabsWorkTabFoldersAndScrollIndicatorColour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DrawerSearchTest.install(context, "com.alpha", "Alpha");
        DrawerSearchTest.install(context, "com.beta", "Beta");
        // A work profile for user 10 and one activity in it give the drawer a work tab to show.
        shadowOf(context.getSystemService(UserManager.class)).addUserProfile(UserHandle.of(10));
        shadowOf(context.getSystemService(android.content.pm.LauncherApps.class)).addActivity(UserHandle.of(10),
                projekt.launcher.fragments.layout.pages.AppPickersTest.app(context, new ComponentName("com.work", "com.work.Main")));
        SettingsActivity activity = settings();
        pick(open(activity, R.id.interfaceDrawerFragment), "app_search_prediction_divider", "line");
        DrawerTabFragment tabs = open(activity, R.id.drawerTabFragment);
        // The number of existing tabs is read before the create, so the created tab's index equals
        // it.
        int tab = tabs.getDataSource().getSize();
        tabs.requireView().findViewById(R.id.create_button).performClick();
        projekt.launcher.fragments.layout.pages.DrawerEditorsTest.pickAlphaFor(activity, tabs.binding.recyclerView, tab);
        DrawerFolderFragment folders = open(activity, R.id.drawerFolderFragment);
        folders.requireView().findViewById(R.id.create_button).performClick();
        ShadowLooper.idleMainLooper();
        // The create button's name dialog is filled and confirmed, then the new folder is given an
        // app at position 0.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Games");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        projekt.launcher.fragments.layout.pages.DrawerEditorsTest.pickAlphaFor(activity, folders.recyclerView, 0);
        PreferenceFragmentCompat colors = open(activity, R.id.colorFragment);
        click(colors, "pref_drawer_scroll_indicator_toggle");
        // The thumb colour is written straight into the preferences once the page's toggle is on.
        App.getPrefs().prefs.edit().putInt("pref_drawer_scroll_indicator", Color.RED).commit();

        ProjektLauncher launcher = launcher();
        // The reload runs before the drawer opens so the tabs, the folder and the work profile's
        // app are all loaded.
        launcher.stateHolder.model.reload();
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        AllAppsContainerView drawer = launcher.appsView;
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.prediction_divider).getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) drawer.getAppsRecyclerView().getVerticalScrollbarThumbDrawable()).getColor());
        // the folder holds the first app, which the main list leaves out
        ComponentName inFolder = AppListUtils.getDrawerFolders().get(0).contents.get(0).getTargetComponent();
        // Of Alpha and Beta only one shows in the main list, and it is not the folder's app.
        assertEquals(1, drawer.tabs[0].appList.getShownApps().size());
        assertTrue(!inFolder.equals(drawer.tabs[0].appList.getShownApps().get(0).componentName));
        ViewGroup folder = drawer.findViewWithTag(drawer.drawerFolders.get(0));
        // Tapping the folder's header expands its second child, the list of its apps.
        folder.getChildAt(0).performClick();
        ViewGroup folderApps = (ViewGroup) folder.getChildAt(1);
        assertEquals(View.VISIBLE, folderApps.getVisibility());
        assertEquals(inFolder, ((AppInfo) folderApps.getChildAt(0).getTag()).componentName);
        ViewGroup strip = drawer.findViewById(R.id.drawer_tabs);
        // The assertions place the created tab at index tab + 1 and the work tab at tab + 2, three
        // children beyond the count read before the create.
        assertEquals(tab + 3, strip.getChildCount());
        assertEquals(context.getString(R.string.all_apps_button_work_label), ((Button) strip.getChildAt(tab + 2)).getText());
        strip.getChildAt(tab + 1).performClick();
        assertEquals(AppListUtils.getDrawerTabs().get(tab).contents.get(0).getTargetComponent(),
                drawer.tabs[0].appList.getShownApps().get(0).componentName);
        strip.getChildAt(tab + 2).performClick();
        // On the work tab the first shown app has a loaded icon bitmap.
        assertNotNull(drawer.tabs[0].appList.getShownApps().get(0).iconBitmap);
        // the header lies below the search bar and the list below the header; a swipe down on the tabs closes the drawer
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.appsContainerView.getTop() >= drawer.findViewById(R.id.search_container_all_apps).getBottom() && strip.getBottom() > 0);
        assertTrue(drawer.getAppsRecyclerView().getTop() >= drawer.appsContainerView.getBottom());
        // The start y is the strip's bottom offset by the header's top, less one pixel, and the
        // swipe runs down to the drawer's full height.
        projekt.launcher.LauncherDrawerTest.swipe(drawer, strip.getBottom() + drawer.appsContainerView.getTop() - 1, drawer.getHeight());
        assertTrue(launcher.isInState(LauncherViewState.homeState));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAppWithANotificationShowsADotOfTheChosenSizeOnItsIcon() throws Exception {
        DrawerSearchTest.install(RuntimeEnvironment.getApplication(), "com.alpha", "Alpha");
        // Custom dot size is turned on with size 200, which the test takes to double the dot.
        App.getPrefs().prefs.edit().putBoolean("pref_enable_custom_notification_dot_size", true)
                .putInt("pref_notification_dot_size", 200).commit();
        ProjektLauncher launcher = launcher();
        launcher.stateHolder.model.reload();
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        ShadowLooper.idleMainLooper();
        RecyclerView list = launcher.appsView.getAppsRecyclerView();
        // Adapter position 0 holds the only installed app.
        BubbleTextView icon = (BubbleTextView) list.findViewHolderForAdapterPosition(0).itemView;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // drawn as its parent draws it, at its scroll (its single-line label scrolls it)
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-icon.getScrollX(), -icon.getScrollY());
        // a point of the doubled dot (radius r) that the dot of the standard size leaves out
        float r = icon.iconSize * 0.24f;
        int x = (int) ((icon.getWidth() + icon.iconSize) / 2f - r);
        int y = (int) (icon.getPaddingTop() + 1.7f * r);
        icon.draw(canvas);
        // Before any notification the probe point is not dot-coloured.
        assertTrue(bitmap.getPixel(x, y) != BubbleTextView.NOTIFICATION_DOT_COLOR);

        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onNotificationPosted(new StatusBarNotification("com.alpha", "com.alpha", 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0));
        ShadowLooper.idleMainLooper();
        x = (int) ((icon.getWidth() + icon.iconSize) / 2f - r);
        // The bitmap is cleared to transparent so only the second draw is checked.
        bitmap.eraseColor(0);
        icon.draw(canvas);
        assertEquals(BubbleTextView.NOTIFICATION_DOT_COLOR, bitmap.getPixel(x, y));
    }
}
