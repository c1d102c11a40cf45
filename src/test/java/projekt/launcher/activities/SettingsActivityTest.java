/*
 * Robolectric tests drive the settings activity from each way in: the launcher's options popup, an
 * integration-config intent and a plain start. Each test then checks the navigation destination,
 * the toolbar's title and buttons, and when the activity closes or is rebuilt. The helpers host,
 * nav and toolbar reach the navigation host fragment, its controller and views inside the action
 * bar's custom view, and titleShows checks every child of the title switcher. Nearly every test
 * builds a ProjektLauncher first, because a settings activity created with no launcher running
 * finishes at once and starts the launcher instead. ShadowLooper.idleMainLooper follows each
 * action so that posted navigation, listener and recreation work has run before the asserts.
 */
package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.android.launcher3.GestureActions;
import com.android.launcher3.views.OptionsPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Looks the host up by its container id on every call rather than keeping it, because
     * recreating the activity replaces the fragment and the recreation test compares instances
     * from before and after.
     */
    static NavHostFragment host(SettingsActivity a) {
        return (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    static NavController nav(SettingsActivity a) {
        return host(a).getNavController();
    }

    static View toolbar(SettingsActivity a, int id) {
        // The toolbar's controls are children of the action bar's custom view, not of the
        // activity's content view, so they are searched for there.
        return a.getSupportActionBar().getCustomView().findViewById(id);
    }

    /**
     * Whether the toolbar's title shows the text. Robolectric's view animator keeps the shown child
     * apart from the switcher's own count, so each text goes to the same child: both are looked at.
     */
    static boolean titleShows(SettingsActivity a, String text) {
        TextSwitcher t = (TextSwitcher) toolbar(a, R.id.title);
        for (int i = 0; i < t.getChildCount(); i++) {
            // contentEquals compares against any CharSequence, so a styled title still matches the
            // plain expected text.
            if (text.contentEquals(((TextView) t.getChildAt(i)).getText())) return true;
        }
        return false;
    }

    /** Picks an item of the launcher's options popup and returns the activity it starts. */
    private static Intent pickOption(ProjektLauncher launcher, int item) {
        // Showing the popup from the workspace is what lets ShadowPopupMenu record it as the
        // latest popup on the next line.
        OptionsPopupView.show(launcher.workspace);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the item's handler directly, as if it were tapped, and the launcher starts the
        // settings activity from that handler.
        popup.getMenu().performIdentifierAction(item, 0);
        // Takes the intent off the launcher's queue of started activities, so calling it a second
        // time would return the next intent or null.
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theOptionsPopupOpensTheHomePageWhoseToolbarGoesBackSavesAndFollowsThePage() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Intent intent = pickOption(launcher, OptionsPopupView.SETTINGS_ITEM_ID);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The popup's intent is handed to a fresh settings activity, the way the system would
        // deliver it.
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(R.id.homeFragment, nav(a).getCurrentDestination().getId());
        assertTrue(titleShows(a, "Settings"));
        // On the home page search is shown and save is INVISIBLE, hidden while still holding its
        // place in the toolbar.
        assertEquals(View.VISIBLE, toolbar(a, R.id.search).getVisibility());
        assertEquals(View.INVISIBLE, toolbar(a, R.id.save).getVisibility());

        // a long press on the title opens the debugging page, and the title follows
        assertTrue(toolbar(a, R.id.title).performLongClick());
        // Navigation started by the long press is posted, so the looper must run before the
        // destination changes.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.debuggingFragment, nav(a).getCurrentDestination().getId());
        assertTrue(titleShows(a, a.getString(R.string.home_category_advanced_subcategory_debugging)));
        toolbar(a, R.id.back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.homeFragment, nav(a).getCurrentDestination().getId());
        assertTrue(titleShows(a, "Settings"));

        // Once save is shown, search becomes GONE and gives up its space instead of merely hiding.
        a.showSaveButton(false);
        assertEquals(View.VISIBLE, toolbar(a, R.id.save).getVisibility());
        assertEquals(View.GONE, toolbar(a, R.id.search).getVisibility());
        // saving on the first page leaves the settings
        toolbar(a, R.id.save).performClick();
        // Saving on the start destination has no page to pop back to, so the activity finishes.
        assertTrue(a.isFinishing());
    }

    @Test
    public void theWidgetsOptionOpensTheWidgetsPageAndLeavingItClosesTheSettings() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Intent intent = pickOption(launcher, OptionsPopupView.WIDGETS_ITEM_ID);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity a = controller.get();
        // The widgets option lands straight on the widget page, skipping the home page.
        assertEquals(R.id.widgetFragment, nav(a).getCurrentDestination().getId());
        assertTrue(titleShows(a, a.getString(R.string.home_category_layout_subcategory_widgets)));
        // Pausing is enough to finish the activity, so leaving the widgets page closes the
        // settings instead of returning to the home page; stop and destroy then complete the
        // lifecycle.
        controller.pause();
        assertTrue(a.isFinishing());
        controller.stop().destroy();
    }

    @Test
    public void theSesameIntentOpensIntegrationsWithFirstRun() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        // A bare action with no component, plus a boolean extra that the activity must pass on to
        // the page it opens.
        Intent intent = new Intent("ninja.sesame.app.action.CONFIG_INTEGRATION").putExtra("first_run", true);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(R.id.integrationsFragment, nav(a).getCurrentDestination().getId());
        // The extra arrives as an argument of the destination's back stack entry, not only in the
        // activity's intent.
        assertTrue(nav(a).getCurrentBackStackEntry().getArguments().getBoolean("first_run"));
    }

    @Test
    public void withoutARunningLauncherTheSettingsStartItAndClose() {
        ActivityController<ProjektLauncher> launcher = Robolectric.buildActivity(ProjektLauncher.class).setup();
        // Built while the launcher is alive, so it stays open.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertFalse(settings.get().isFinishing());
        // Destroying the launcher leaves the already running settings untouched until the activity
        // next checks.
        launcher.pause().stop().destroy();
        // on its next resume
        settings.pause().resume();
        assertTrue(settings.get().isFinishing());
        assertEquals(ProjektLauncher.class.getName(),
                Shadows.shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        // and when it is created
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(ProjektLauncher.class.getName(),
                Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAccentAndMonetSettingsAndTheReloadBroadcastRecreateTheSettings() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        NavHostFragment first = host(controller.get());
        // commit writes synchronously, and the change listener reacts to the accent key by
        // rebuilding the activity; the looper runs the posted rebuild.
        App.getPrefs().edit().putInt("pref_launcher_accent_color", 0xff00ff00).commit();
        ShadowLooper.idleMainLooper();
        NavHostFragment second = host(controller.get());
        // A different host instance after the change is the evidence that the activity was
        // recreated.
        assertNotSame(first, second);
        App.getPrefs().edit().putBoolean("pref_launcher_monet", true).commit();
        ShadowLooper.idleMainLooper();
        NavHostFragment third = host(controller.get());
        assertNotSame(second, third);
        // another setting changes nothing
        App.getPrefs().edit().putBoolean("pref_some_other_setting", true).commit();
        ShadowLooper.idleMainLooper();
        assertEquals(third, host(controller.get()));
        // sendBroadcastSync delivers to registered receivers before returning, and idling the
        // looper then lets the recreation they post run.
        LocalBroadcastManager.getInstance(controller.get())
                .sendBroadcastSync(new Intent("projekt.launcher.activity.action.RELOAD"));
        ShadowLooper.idleMainLooper();
        assertNotSame(third, host(controller.get()));
    }

    @Test
    public void thePickedDarkThemeShowsTheSettingsDark() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Navigates straight to the color page so the test needn't click through the preference
        // tree.
        nav(controller.get()).navigate(R.id.colorFragment);
        ShadowLooper.idleMainLooper();
        // The navigation host's primary navigation fragment is the page currently shown, here the
        // color preferences.
        androidx.preference.PreferenceFragmentCompat page = (androidx.preference.PreferenceFragmentCompat)
                host(controller.get()).getChildFragmentManager().getPrimaryNavigationFragment();
        // Clicking the theme preference opens its list dialog, which ShadowDialog then reports as
        // the latest dialog.
        page.findPreference("pref_launcher_theme").performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Picks the third entry, which the assertions below expect to store "dark".
        Shadows.shadowOf(dialog.getListView()).performItemClick(2);
        ShadowLooper.idleMainLooper();
        SettingsActivity a = controller.get();
        assertEquals("dark", App.getAppPrefs().getString("pref_launcher_theme", null));
        // Only the night bits of uiMode are compared, so other uiMode flags don't affect the
        // result.
        assertEquals(android.content.res.Configuration.UI_MODE_NIGHT_YES,
                a.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK);
        // The window background is read as a ColorDrawable, so the cast fails the test if the
        // theme sets any other drawable type.
        assertEquals(0xFF121212, ((android.graphics.drawable.ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor());
    }
}
