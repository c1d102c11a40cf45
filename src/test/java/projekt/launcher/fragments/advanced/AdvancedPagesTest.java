/*
 * Robolectric tests for the debugging and integrations pages and for listeners tied to them.
 * open() hosts a page in a bare fragment activity. Tests that need navigation or a live launcher
 * start the launcher or settings activities themselves. The assertions read shared state: the app
 * preferences and the launcher instance holder with its model, so what one step changes is seen by
 * the next.
 */
package projekt.launcher.fragments.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import android.content.ContentValues;
import android.content.Intent;

import com.android.launcher3.ActiveLauncherState;
import com.android.launcher3.GoogleCompanionListener;
import com.android.launcher3.LauncherContentUris;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.StateActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;

@RunWith(RobolectricTestRunner.class)
public class AdvancedPagesTest {
    /**
     * Generic so that the caller gets its own page type back. commitNow makes the page's
     * preferences exist when this returns.
     */
    private static <T extends Fragment> T open(T page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void debuggingPageShowsTheDeviceAndRebuildsItselfFromTheStoredValues() {
        DebuggingFragment page = open(new DebuggingFragment());
        String info = page.findPreference("pref_debug_info").getSummary().toString();
        // The summary must contain the SDK level and the device model, and the summary is the
        // assertion message, so a failure prints it.
        assertTrue(info, info.contains("API " + Build.VERSION.SDK_INT) && info.contains(Build.MODEL));
        assertTrue(info, info.startsWith("Version 1.0 (1)"));

        Preference before = page.findPreference("pref_reset_configuration");
        // refresh() rebuilds the preference screen, so a later lookup by the same key returns a
        // different object.
        page.refresh();
        // after a reset the page holds new preferences, read again from the stored values
        assertNotSame(before, page.findPreference("pref_reset_configuration"));
        assertTrue(page.findPreference("pref_debug_info").getSummary().toString().contains(Build.MODEL));
    }

    @Test
    public void resettingTheConfigurationClearsItAndRefreshesTheLauncherAndThePage() {
        projekt.launcher.ProjektLauncher launcher = Robolectric.buildActivity(projekt.launcher.ProjektLauncher.class).setup().get();
        // A stored icon pack gives the reset something to clear, which is checked after the
        // dialog.
        App.getPrefs().edit().putString("pref_icon_pack", "org.example.icons").commit();
        DebuggingFragment page = open(new DebuggingFragment());
        Preference before = page.findPreference("pref_reset_configuration");
        // The reset entry first shows a dialog, and only that dialog's positive button carries out
        // the reset.
        before.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the reset posted: clearing the preferences, recreating the
        // launcher and rebuilding the page.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(App.getPrefs().contains("pref_icon_pack"));
        assertNotSame(before, page.findPreference("pref_reset_configuration"));
        // The holder now points at a launcher other than the one built here, which shows the
        // launcher was recreated.
        assertNotSame(launcher, LauncherInstanceHolder.getInstance().launcher);
    }

    @Test
    public void sesameSettingsAreEnabledOnlyWithTheIntegrationOn() {
        // With the switch never stored, the dependent settings entry starts disabled. The
        // preference is stored before the second page is created, so that page reads it on
        // creation.
        assertFalse(open(new IntegrationsFragment()).sesameSettings.isEnabled());

        App.getPrefs().edit().putBoolean("pref_enable_sesame_search", true).commit();
        IntegrationsFragment page = open(new IntegrationsFragment());
        assertTrue(((SwitchPreference) page.findPreference("pref_enable_sesame_search")).isChecked());
        assertTrue(page.sesameSettings.isEnabled());
    }

    @Test
    public void eachIntegrationsEntryActsFromTheSettings() {
        Robolectric.buildActivity(projekt.launcher.ProjektLauncher.class).setup();
        projekt.launcher.activities.SettingsActivity settings =
                Robolectric.buildActivity(projekt.launcher.activities.SettingsActivity.class).setup().get();
        // Navigating inside a real settings activity gives the page an activity whose started
        // intents can be read through its shadow.
        settings.navigateTo(projekt.launcher.R.id.integrationsFragment);
        ShadowLooper.idleMainLooper();
        IntegrationsFragment page = (IntegrationsFragment) settings.getSupportFragmentManager()
                .findFragmentById(projekt.launcher.R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // Clicking the switch turns it on and enables the dependent settings entry straight away,
        // with no looper idle needed.
        page.findPreference("pref_enable_sesame_search").performClick();
        assertTrue(page.sesameSettings.isEnabled());
        // Sesame is never connected here: its settings intent goes to an app that is not installed
        page.sesameSettings.performClick();
        // The settings entry starts the integration's configuration action, and the next entry
        // starts a view of its store page.
        assertEquals("ninja.sesame.app.action.CONFIG_INTEGRATION", Shadows.shadowOf(settings).getNextStartedActivity().getAction());
        page.findPreference("pref_get_sesame").performClick();
        assertEquals("https://play.google.com/store/apps/details?id=ninja.sesame.app.edge",
                Shadows.shadowOf(settings).getNextStartedActivity().getDataString());
        // the feed page asks for the companion app and stays as it was
        SwitchPreference feed = page.findPreference("pref_enable_minus_one");
        // The click leaves the switch checked and shows a dialog whose positive button offers the
        // companion app.
        feed.performClick();
        assertTrue(feed.isChecked());
        assertEquals(settings.getString(projekt.launcher.R.string.google_companion_dialog_button),
                ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void resettingTheHomeScreenEmptiesItAndReloadsTheModel() {
        // A single row with the values shown is inserted straight through the launcher content
        // provider, and reloading the model turns it into the model's only item.
        ContentValues values = new ContentValues();
        values.put("title", "Mail");
        values.put("itemType", 0);
        values.put("container", -100);
        App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values);
        LauncherInstanceHolder holder = LauncherInstanceHolder.getInstance();
        holder.model.reload();
        assertEquals(1, holder.model.itemsById.size());

        ActiveLauncherState state = ActiveLauncherState.getIfCreated();
        // The listener is built from the active launcher state and 2 and is clicked with no
        // dialog, after which the model holds no items.
        new StateActionListener(state, 2).onClick(null, 0);
        assertEquals(0, holder.model.itemsById.size());
    }

    @Test
    public void companionDialogOpensTheCompanionsStorePage() {
        IntegrationsFragment page = open(new IntegrationsFragment());
        // The listener is built from the page and 0 and is clicked with no dialog, and it starts a
        // view of the companion package's store page from the page's activity.
        new GoogleCompanionListener(page, 0).onClick(null, 0);
        Intent started = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=projekt.hyperion.dock", started.getDataString());
    }
}
