/*
 * These tests drive the launcher's settings pages under Robolectric. settings() sets up the
 * launcher activity and then the settings activity. open() and click() move through the
 * NavHostFragment's controller, and page() drains the main looper before reading the primary
 * navigation fragment. Each test flips a preference as a tap would, then checks the shared
 * preferences store and the enabled, visible or checked state of dependent rows, or the
 * destination id reached. Several tests commit values to App's stores before the settings activity
 * starts, so the pages read them when they are created. Dialogs are read from ShadowAlertDialog,
 * and permission checks from the DexterActivity intent the settings activity records.
 */
package projekt.launcher.fragments.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.preferences.GridPreviewPreference;
import projekt.launcher.preferences.SeekBarPreference;

/** The layout pages, each opened through the settings' own navigation and acted on as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesTest {
    /** Starts the launcher and its settings on the home page. */
    public static SettingsActivity settings() {
        // The launcher activity is fully set up before the settings activity, and only the
        // settings activity is returned; its controller is dropped after setup.
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Finds the NavHostFragment by its container id; the cast throws ClassCastException if that id
     * holds another fragment type.
     */
    public static NavHostFragment host(SettingsActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /**
     * Draining the main looper first lets pending navigation transactions commit; without it the
     * primary fragment can still be the previous page. The unchecked cast happens at the caller's
     * assignment, so a wrong page type fails there with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(SettingsActivity activity) {
        ShadowLooper.idleMainLooper();
        return (T) host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Navigates by destination id straight from the current page, skipping the rows a user would
     * tap, and returns the new page once the looper has run; NavController throws
     * IllegalArgumentException for an id it cannot reach.
     */
    public static <T extends Fragment> T open(SettingsActivity activity, int destination) {
        host(activity).getNavController().navigate(destination);
        return page(activity);
    }

    /** Clicks the preference of the given key, as a tap on its row does. */
    public static void click(PreferenceFragmentCompat page, String key) {
        // findPreference returns null for a key the page lacks or removed, so a missing row fails
        // here with NullPointerException; after the click, draining the looper lets any posted
        // navigation or dialog appear before the caller checks.
        page.findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Tests compare this id against R.id destinations after a click that should navigate; it
     * reflects the controller only after page() or click() has drained the looper.
     */
    public static int destination(SettingsActivity activity) {
        return host(activity).getNavController().getCurrentDestination().getId();
    }

    /**
     * Layout pages write to this store, while the lock tests read fingerprint_lock and locked_apps
     * through App.getLauncherPrefs() instead.
     */
    public static SharedPreferences prefs() {
        return App.getPrefs().prefs;
    }

    @Test
    public void theInterfacePageOpensFromHomeAndLinksToItsSubPages() {
        SettingsActivity activity = settings();
        click(page(activity), "home_interface");
        InterfaceFragment page = page(activity);
        // without the recents service the recents entry is gone
        assertNull(page.findPreference("recents_fragment"));
        // callChangeListener only runs the page's listener and returns whether it accepts the
        // value; nothing is stored, so the test checks the listener's side effect: hidden disables
        // the style row, always enables it again.
        ListPreference mode = page.findPreference("page_indicator_mode");
        ListPreference style = page.findPreference("page_indicator_style");
        assertTrue(mode.callChangeListener("hidden"));
        assertFalse(style.isEnabled());
        assertTrue(mode.callChangeListener("always"));
        assertTrue(style.isEnabled());
        // the lock's dependents follow the switch, which is off
        assertFalse(page.findPreference("fingerprint_lock_timeout").isEnabled());

        // Each sub page is reached by a row tap and left with back, so the next click runs on the
        // resumed interface page fetched again through page(), not the earlier reference.
        click(page, "dock_fragment");
        assertEquals(R.id.interfaceDockFragment, destination(activity));
        activity.onBackPressed();
        click(page(activity), "drawer_fragment");
        assertEquals(R.id.interfaceDrawerFragment, destination(activity));
        activity.onBackPressed();
        click(page(activity), "desktop_fragment");
        assertEquals(R.id.interfaceDesktopFragment, destination(activity));
        activity.onBackPressed();
        click(page(activity), "hidden_apps_fragment");
        assertEquals(R.id.hiddenAppsFragment, destination(activity));
    }

    @Test
    public void theDesktopDimmerStoresTheInvertedStrengthAndShowsItAgain() {
        SettingsActivity activity = settings();
        PreferenceFragmentCompat page = open(activity, R.id.interfaceDesktopFragment);
        SwitchPreference dimmer = page.findPreference("wallpaper_dimmer_toggle");
        SeekBarPreference strength = page.findPreference("wallpaper_dimmer_strength");
        // The slider starts at 80 and is disabled while the dimmer switch is off.
        assertEquals(80, strength.getValue());
        assertFalse(strength.isEnabled());
        // One tap turns the switch on, and the value is committed to prefs() as well as shown as
        // checked.
        click(page, "wallpaper_dimmer_toggle");
        assertTrue(dimmer.isChecked());
        assertTrue(prefs().getBoolean("wallpaper_dimmer_toggle", false));

        // the page opens again with the slider enabled
        page = open(activity, R.id.interfaceDesktopFragment);
        // The reopened page built new Preference objects, so the row is looked up again; the old
        // reference would still point at the first page's row.
        strength = page.findPreference("wallpaper_dimmer_strength");
        assertTrue(strength.isEnabled());
        // setValue runs only if the listener accepts, as with a real drag. The stored float is the
        // inverted fraction: a slider value of 30 becomes 1 - 30/100 = 0.7.
        if (strength.callChangeListener(30)) strength.setValue(30);
        assertEquals(0.7f, prefs().getFloat("wallpaper_dimmer_strength", 0), 0.001f);
        // and again on the stored strength
        page = open(activity, R.id.interfaceDesktopFragment);
        // Reopening reads 0.7 back and shows 100 - 70 = 30, so the conversion works in both
        // directions.
        assertEquals(30, ((SeekBarPreference) page.findPreference("wallpaper_dimmer_strength")).getValue());
        // The overview customization page is reached from a row on the desktop page.
        click(page, "pages_overview_customization");
        assertEquals(R.id.overviewCustomizationFragment, destination(activity));
    }

    @Test
    public void turningTheDockOffDisablesItsOptionsAndHidesItsHeight() {
        PreferenceFragmentCompat page = open(settings(), R.id.interfaceDockFragment);
        click(page, "pages_enable_dock");
        // The default true means this passes only when false was actually written.
        assertFalse(prefs().getBoolean("pages_enable_dock", true));
        // Each dependent row's key is the failure message, so an assertion error names the row
        // that stayed enabled.
        for (String key : new String[]{"pages_enable_dock_shadow", "pages_two_row_dock", "pages_show_app_drawer_icon",
                "pages_style_dock", "pages_enable_dock_blur"}) {
            assertFalse(key, page.findPreference(key).isEnabled());
        }
        // The height row is hidden rather than disabled.
        assertFalse(page.findPreference("dock_height").isVisible());

        // One tap must turn the indicator off for its style and animation rows to hide, so the
        // test relies on the indicator starting on.
        click(page, "pages_show_drawer_indicator");
        assertFalse(page.findPreference("pages_style_indicator").isVisible());
        assertFalse(page.findPreference("pages_indicator_animation").isVisible());
    }

    @Test
    public void theDrawerPageListsTheDividerWithPredictionsAndOpensTheEditors() {
        SettingsActivity activity = settings();
        PreferenceFragmentCompat page = open(activity, R.id.interfaceDrawerFragment);
        // The predictions switch adds and removes the divider row itself rather than hiding it, so
        // findPreference returns null once it is off again.
        click(page, "pref_show_predictions");
        assertTrue(prefs().getBoolean("pref_show_predictions", false));
        assertTrue(page.findPreference("app_search_prediction_divider") != null);
        click(page, "pref_show_predictions");
        assertNull(page.findPreference("app_search_prediction_divider"));

        click(page, "pages_drawer_folders");
        assertEquals(R.id.drawerFolderFragment, destination(activity));
        activity.onBackPressed();
        click(page(activity), "pages_drawer_tabs");
        assertEquals(R.id.drawerTabFragment, destination(activity));
    }

    @Test
    public void gridSlidersRedrawTheirPreviews() {
        // GridFragment exposes its three previews; their private columns and rows fields are read
        // by reflection to show that each slider redraws its own preview, not just the stored
        // value.
        GridFragment page = open(settings(), R.id.gridFragment);
        SeekBarPreference columns = page.findPreference("pref_desktop_columns");
        // The listener sees 7 first, and setValue stores it only if the listener accepts it.
        if (columns.callChangeListener(7)) columns.setValue(7);
        assertEquals(7, prefs().getInt("pref_desktop_columns", 0));
        assertEquals(7, (int) ReflectionHelpers.getField(page.getDesktopPreview(), "columns"));

        SeekBarPreference drawerRows = page.findPreference("pref_drawer_rows");
        if (drawerRows.callChangeListener(3)) drawerRows.setValue(3);
        // The drawer rows slider updates only the drawer preview's rows field.
        assertEquals(3, (int) ReflectionHelpers.getField(page.getDrawerPreview(), "rows"));

        SeekBarPreference dock = page.findPreference("pref_hotseat_columns");
        if (dock.callChangeListener(6)) dock.setValue(6);
        // The hotseat columns slider feeds the dock preview's column count.
        assertEquals(6, (int) ReflectionHelpers.getField(page.getDockPreview(), "columns"));
    }

    @Test
    public void searchBarAndSmartspacePlacementsExcludeEachOther() {
        SettingsActivity activity = settings();
        // no search bar or smartspace placed yet
        prefs().edit().putBoolean("pref_smartspace", false).putBoolean("pref_show_dock_search_bar", false)
                .putBoolean("pref_show_workspace_search_bar", false).putBoolean("pref_show_smartspace_in_dock", false).commit();
        // The four placements were committed synchronously above, before the widgets page is
        // created, so the page starts with all of them off.
        click(page(activity), "home_widgets");
        WidgetFragment page = page(activity);
        // Placing the search bar on the workspace disables the smartspace and dock search bar
        // rows, but leaves smartspace-in-dock and the search bar settings row enabled.
        click(page, "pref_show_workspace_search_bar");
        assertTrue(prefs().getBoolean("pref_show_workspace_search_bar", false));
        assertFalse(page.getSmartspace().isEnabled());
        assertFalse(page.getDockSearchBar().isEnabled());
        assertTrue(page.getSmartspaceInDock().isEnabled());
        assertTrue(page.findPreference("google_qsb").isEnabled());

        click(page, "google_qsb");
        assertEquals(R.id.qsb, destination(activity));
    }

    @Test
    public void theSearchBarsGLogoSwitchesExcludeEachOther() {
        PreferenceFragmentCompat page = open(settings(), R.id.qsb);
        // The two logo switches exclude each other: colored on disables the original switch, and
        // colored off enables it again.
        click(page, "pref_show_search_bar_colored_g");
        assertTrue(prefs().getBoolean("pref_show_search_bar_colored_g", false));
        assertFalse(page.findPreference("pref_show_search_bar_original_g").isEnabled());
        click(page, "pref_show_search_bar_colored_g");
        assertTrue(page.findPreference("pref_show_search_bar_original_g").isEnabled());
        // the assistant entry opens the system's voice input settings
        click(page, "system_assistant_setting");
        // getNextStartedActivity takes the intent the application recorded, so a later call
        // returns the following one or null.
        assertEquals(android.provider.Settings.ACTION_VOICE_INPUT_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void smartspaceTimeAndDateExcludeEachOtherAndWeatherShowsItsOptions() {
        System.setProperty("EncodedStrings.-8904057377312", "http://127.0.0.1:9/");
        PreferenceFragmentCompat page = open(settings(), R.id.smartspace);
        // Turning the time on turns the date switch off and stores false; the default true means
        // the check needs a written value.
        click(page, "pref_smartspace_show_time");
        assertTrue(prefs().getBoolean("pref_smartspace_show_time", false));
        assertFalse(((SwitchPreference) page.findPreference("pref_smartspace_show_date")).isChecked());
        assertFalse(prefs().getBoolean("pref_smartspace_show_date", true));

        // The temperature unit and location rows stay hidden until weather is on.
        assertFalse(page.findPreference("pref_temperature_unit").isVisible());
        click(page, "pref_smartspace_show_weather");
        assertTrue(page.findPreference("pref_temperature_unit").isVisible());
        assertTrue(page.findPreference("pref_smartspace_weather_location").isVisible());
    }

    @Test
    public void anOverviewActionAddedInTheDialogIsStoredAfterTheDefaults() {
        OverviewCustomizationFragment page = open(settings(), R.id.overviewCustomizationFragment);
        // The store starts with five default items, so the first added action is stored as
        // action:5 and the next as action:6.
        assertEquals(5, App.getPrefs().sharedPrefs.getStringSet("key_overview_items", null).size());
        // The create button opens the add dialog, and the looper must run before the shadow holds
        // it.
        page.requireView().findViewById(R.id.create_button).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinner);
        spinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        // Row 0 is the first entry of availableActions. It is read before OK because adding
        // removes it from that array, as the next assertion checks.
        String action = page.availableActions[0];
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.getPrefs().sharedPrefs.getStringSet("key_overview_items", null).contains(action + ":5"));
        assertFalse(Arrays.asList(page.availableActions).contains(action));

        // the list then starts at the next action left, and its last row, the one picked, is the action it shows
        page.requireView().findViewById(R.id.create_button).performClick();
        ShadowLooper.idleMainLooper();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        spinner = dialog.findViewById(R.id.spinner);
        // The last row is selected. Rows 0 and last are checked against string resources to show
        // that the adapter's labels follow the shortened list, and the pick is stored as
        // lock_screen:6.
        int last = spinner.getCount() - 1;
        spinner.setSelection(last);
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.gesture_action_google_page),
                ((TextView) spinner.getAdapter().getView(0, null, spinner)).getText().toString());
        assertEquals(page.getString(R.string.gesture_action_lock_screen_admin),
                ((TextView) spinner.getAdapter().getView(last, null, spinner)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.getPrefs().sharedPrefs.getStringSet("key_overview_items", null).contains("lock_screen:6"));

        // adding each action left empties the list, and OK on the empty list adds nothing
        for (int left = page.availableActions.length; left >= 0; left--) {
            // The loop counts down from the actions left to zero. Each dialog must list exactly
            // that many rows, a row is selected only while one exists, and the last pass presses
            // OK on an empty list.
            page.requireView().findViewById(R.id.create_button).performClick();
            ShadowLooper.idleMainLooper();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            spinner = dialog.findViewById(R.id.spinner);
            assertEquals(left, spinner.getCount());
            if (left > 0) spinner.setSelection(0);
            ShadowLooper.idleMainLooper();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Thirteen is the five defaults plus eight added actions, so the pass with the empty list
        // stored nothing.
        assertEquals(13, App.getPrefs().sharedPrefs.getStringSet("key_overview_items", null).size());
    }

    @Test
    public void aWeatherCityTypedInTheLocationDialogIsStoredAndShown() {
        System.setProperty("EncodedStrings.-8904057377312", "http://127.0.0.1:9/");
        PreferenceFragmentCompat page = open(settings(), R.id.smartspace);
        // Weather must be on before the location row is shown and can open its dialog.
        click(page, "pref_smartspace_show_weather");
        click(page, "pref_smartspace_weather_location");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog opens in manual mode, so typing a name and pressing OK stores it and turns
        // auto location off.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio_manual)).isChecked());
        ((EditText) dialog.findViewById(R.id.manual_city_name)).setText("Berlin");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().getBoolean("pref_weather_location_auto", true));
        assertEquals("Berlin", prefs().getString("pref_weather_owm_location", null));
        // The row's summary shows the stored city once the dialog closes.
        assertEquals("Berlin", page.findPreference("pref_smartspace_weather_location").getSummary().toString());
    }

    @Test
    public void overviewBlurTurnsOnOnceTheStoragePermissionIsGranted() {
        // The permission is granted before anything starts, so the check in the started activity
        // finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        SettingsActivity activity = settings();
        PreferenceFragmentCompat page = open(activity, R.id.interfaceRecentsFragment);
        // The blur strength row is absent until blur is on.
        assertNull(page.findPreference("pref_enable_overview_blur_strength"));
        click(page, "pref_enable_overview_blur");
        // the permission check runs in its own activity
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the test builds the
        // DexterActivity from it. The looper then delivers the result back to the page, which
        // turns the switch on and adds the strength row.
        Robolectric.buildActivity(DexterActivity.class, request).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(((SwitchPreference) page.findPreference("pref_enable_overview_blur")).isChecked());
        assertTrue(prefs().getBoolean("pref_enable_overview_blur", false));
        assertTrue(page.findPreference("pref_enable_overview_blur_strength") != null);
    }

    @Test
    public void turningTheAppLockOnAfterTheWarningLocksTheChosenApps() {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class)))
                .setCanAuthenticate(true);
        // The locked app is stored before the page opens. Because the biometric shadow reports
        // that authentication is possible, the lock switch is asserted visible.
        App.getLauncherPrefs().sharedPrefs.edit().putStringSet("locked_apps", Collections.singleton("com.alpha/.Main")).commit();
        SettingsActivity activity = settings();
        InterfaceFragment page = open(activity, R.id.interfaceFragment);
        assertTrue(page.getFingerprintLockSwitch().isVisible());
        // The tap shows a warning dialog. Its positive button stores the lock on and leaves the
        // locked app set as it was.
        click(page, "fingerprint_lock");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.getLauncherPrefs().sharedPrefs.getBoolean("fingerprint_lock", false));
        assertEquals(Collections.singleton("com.alpha/.Main"), App.getLauncherPrefs().sharedPrefs.getStringSet("locked_apps", null));

        // opened again, the page shows the lock on and its options enabled
        page = open(activity, R.id.interfaceFragment);
        // The reopened page reads the stored lock, so the switch is checked and its timeout and
        // behavior rows are enabled.
        assertTrue(page.getFingerprintLockSwitch().isChecked());
        assertTrue(page.getFingerprintLockTimeout().isEnabled());
        assertTrue(page.getFingerprintLockBehavior().isEnabled());
        click(page, "fingerprint_lock_fragment");
        assertEquals(R.id.biometricsFragment, destination(activity));
    }

    @Test
    public void calendarEventsTurnOnWithTheCalendarPermissionAndHideTimeAndDate() {
        System.setProperty("EncodedStrings.-8904057377312", "http://127.0.0.1:9/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR");
        SettingsActivity activity = settings();
        PreferenceFragmentCompat page = open(activity, R.id.smartspace);
        click(page, "pref_smartspace_show_events");
        // As in the blur test, the recorded permission intent is run in a DexterActivity and the
        // looper delivers the granted result.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("pref_smartspace_show_events", false));
        // With events on, the time and date rows are hidden, not just disabled.
        assertFalse(page.findPreference("pref_smartspace_show_time").isVisible());
        assertFalse(page.findPreference("pref_smartspace_show_date").isVisible());
    }

    @Test
    public void turningTheAppLockOffAsksForTheFingerprintFirst() {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class)))
                .setCanAuthenticate(true);
        // The lock starts on with one locked app, both committed before the settings activity
        // starts.
        App.getLauncherPrefs().sharedPrefs.edit().putBoolean("fingerprint_lock", true)
                .putStringSet("locked_apps", Collections.singleton("com.alpha/.Main")).commit();
        SettingsActivity activity = settings();
        InterfaceFragment page = open(activity, R.id.interfaceFragment);
        // The tap opens the biometric prompt, and nothing is written until the prompt succeeds.
        click(page, "fingerprint_lock");
        // nothing changes before the prompt succeeds
        assertTrue(App.getLauncherPrefs().sharedPrefs.getBoolean("fingerprint_lock", false));
        // LauncherDrawerTest.passBiometricCheck completes the prompt. The positive button of the
        // dialog that follows turns the lock off, and the locked app set is kept.
        projekt.launcher.LauncherDrawerTest.passBiometricCheck(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(App.getLauncherPrefs().sharedPrefs.getBoolean("fingerprint_lock", true));
        assertEquals(Collections.singleton("com.alpha/.Main"), App.getLauncherPrefs().sharedPrefs.getStringSet("locked_apps", null));
    }
}
