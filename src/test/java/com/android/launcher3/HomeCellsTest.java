/*
 * Tests where the home screen places items: a newly installed app on a fresh desktop, a widget too
 * tall for any existing page, and how an icon's label fits its cell. Apps come from Start's
 * install helpers and package-added events, and widgets from the AppWidgetManager shadow. Each
 * test idles the main looper so the launcher's queued loading and binding finish before page and
 * child views are read.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.Start;

/** Where the home screen puts new items, and how its cells show them. */
@RunWith(RobolectricTestRunner.class)
public class HomeCellsTest {
    /**
     * Runs before each test so the first-start intro is treated as already seen.
     */
    @Before
    public void introSeen() {
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit();
    }

    @Test
    public void theFirstAppInstalledOnAFreshHomeScreenGetsACellOfPageOneBelowTheSmartspace() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Start.installApp("com.example.mail", "Mail");
        // The launcher is already running, so it learns of the app only through this package-added
        // event.
        Shadows.shadowOf(launcher.getSystemService(LauncherApps.class)).notifyPackageAdded("com.example.mail");
        ShadowLooper.idleMainLooper();

        assertEquals(1, launcher.workspace.getChildCount());
        CellLayout page = launcher.workspace.getCellLayout(0);
        ViewGroup items = page.getShortcutsAndWidgets();
        assertEquals(1, items.getChildCount());
        BubbleTextView mail = (BubbleTextView) items.getChildAt(0);
        assertEquals("com.example.mail", ((ItemInfo) mail.getTag()).getTargetComponent().getPackageName());
        // The icon's top sitting at or below the smartspace's bottom shows it was placed under the
        // smartspace on page one.
        assertTrue(mail.getTop() >= page.findViewById(R.id.smartspace_normal).getBottom());
    }

    @Test
    public void aWidgetThatFitsNoPageLandsOnANewPageWhichTheLauncherShows() {
        AppWidgetProviderInfo info = WidgetsTest.clockWidget();
        info.minHeight = 10000; // all the rows, which the first page's smartspace leaves no room for
        // A stored desktop icon gives the first page an item to long-press.
        Start.storeFavorite(Start.installApp("com.example.clock", "Clock"), "Clock", ItemInfo.CONTAINER_DESKTOP, 0, 4);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(launcher));
        // The provider is registered both in general and for the current user's profile.
        widgets.addInstalledProvider(info);
        widgets.addInstalledProvidersForProfile(Process.myUserHandle(), info);

        launcher.workspace.getCellLayout(0).getShortcutsAndWidgets().getChildAt(0).performLongClick();
        // Item 1 of the long-press menu opens the widget list, which the next lines find in the
        // drag layer.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) launcher.dragLayer.findViewById(R.id.widgets)).getChildAt(0).performClick();
        // Picking a widget starts a bind request for a result. The test binds the id it carries to
        // the provider, with -1 if the extra is absent, and then returns RESULT_OK.
        ShadowActivity.IntentForResult bind = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        widgets.bindAppWidgetId(bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), info.provider);
        Shadows.shadowOf(launcher).receiveResult(bind.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        // The widget got a new second page, index 1, and the launcher switched to it in the home
        // state.
        assertEquals(2, launcher.workspace.getChildCount());
        assertEquals(1, launcher.workspace.getCurrentPage());
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        ViewGroup second = launcher.workspace.getCellLayout(1).getShortcutsAndWidgets();
        // The first item on that page is the bound widget, and the page is visible.
        assertTrue(second.getChildAt(0).getTag() instanceof LauncherAppWidgetInfo);
        assertTrue(second.isShown());
    }

    /**
     * Native graphics gives real text measurement, so the label's laid-out height is meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDesktopIconsLabelShowsWholeInItsCell() {
        Start.storeFavorite(Start.installApp("com.example.mail", "Mail"), "Mail", ItemInfo.CONTAINER_DESKTOP, 1, 2);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        ShadowLooper.idleMainLooper();

        BubbleTextView mail = (BubbleTextView) launcher.workspace.getCellLayout(0).getShortcutsAndWidgets().getChildAt(0);
        // The label's top padding plus its laid-out text height must fit within the view's height,
        // so no line of the label is cut off.
        assertTrue(mail.getCompoundPaddingTop() + mail.getLayout().getHeight() <= mail.getHeight());
    }
}
