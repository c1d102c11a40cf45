/*
 * Robolectric tests for the gestures and animations pages, reached the way a user reaches them.
 * open() clears the intro flag, starts the launcher and the settings, clicks a home page entry and
 * returns whichever page is then primary in the navigation host. The gesture tests check that each
 * action list records the key for its extra data and that locked lists refuse changes and show a
 * purchase dialog. They also check that custom app and shortcut choices come from chooser dialogs
 * and are stored under the gesture's package key. A stored shortcut is then run through
 * GestureActions on the launcher that open() kept.
 */
package projekt.launcher.fragments.behaviour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;

import com.android.launcher3.GestureActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.ActionActivitiesTest;
import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class GesturesFragmentTest {
    /**
     * Kept from open() so that a stored shortcut can later be run against it.
     */
    private ProjektLauncher launcher;
    private SettingsActivity settings;

    private Fragment page() {
        return ((NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the settings and, from their home page, the page under the entry. */
    private Fragment open(String entry) {
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit(); // the intro was seen
        launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((HomeFragment) page()).findPreference(entry).performClick();
        ShadowLooper.idleMainLooper();
        return page();
    }

    /** Waits for the dialog that a chooser shows after listing apps off the main thread. */
    private static AlertDialog nextDialog() throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        // The chooser fills its dialog off the main thread, so this polls up to 250 times at 20 ms
        // each, about 5 seconds, idling the main looper every time. It stops once a dialog other
        // than the earlier latest one appears, and on timeout it returns that earlier dialog
        // unchanged.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theGesturesPageTagsEachListWithItsKeyAndStoresTheFreeOnesChoice() {
        GesturesFragment page = (GesturesFragment) open("home_gestures");
        for (String gesture : new String[] {"double_tap", "two_finger_double_tap", "swipe_up", "two_finger_swipe_up",
                "swipe_down", "two_finger_swipe_down", "home_down", "back_down"}) {
            // Each gesture's list names its package key in its extras: for "swipe_up",
            // "pref_swipe_up_action" carries "pref_swipe_up_package".
            ListPreference list = page.findPreference("pref_" + gesture + "_action");
            assertEquals("pref_" + gesture + "_package", list.getExtras().getString("action_package"));
        }
        // device admin always, then the accessibility service (this SDK is past P)
        ListPreference lockModes = page.findPreference("pref_lock_screen_mode");
        // subList(0, 2) checks only the first two values, so the list may hold more modes after
        // them.
        assertEquals(Arrays.asList("screen_lock_device_admin", "screen_lock_accessibility"),
                Arrays.asList(lockModes.getEntryValues()).subList(0, 2));

        // unpaid, the stored lists refuse a change; the home button's list is left free
        assertFalse(((ListPreference) page.findPreference("pref_double_tap_action")).callChangeListener("lock_screen"));
        assertFalse(lockModes.callChangeListener("screen_lock_accessibility"));
        ListPreference home = page.findPreference("pref_home_down_action");
        // The home button's list is answered through its real dialog: clicking the index of
        // "lock_screen" stores that value directly.
        home.performClick();
        ShadowLooper.idleMainLooper();
        int lockScreen = home.findIndexOfValue("lock_screen");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, lockScreen, lockScreen);
        ShadowLooper.idleMainLooper();
        assertEquals("lock_screen", App.getPrefs().getString("pref_home_down_action", null));
    }

    @Test
    public void aLockedListShowsOnlyTheProDialog() {
        GesturesFragment page = (GesturesFragment) open("home_gestures");
        // Counting the shown dialogs before and after proves the click opens exactly one dialog,
        // the one with the store button, and not the list's own choice dialog.
        int before = ShadowDialog.getShownDialogs().size();
        page.findPreference("pref_double_tap_action").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(settings.getString(R.string.play_store),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void theAnimationsPageOpensFromTheSettings() {
        AnimationsFragment page = (AnimationsFragment) open("home_animations");
        // With nothing stored, the animation speed list reads "default".
        assertEquals("default", ((ListPreference) page.findPreference("pref_animation_speed")).getValue());
    }

    @Test
    public void aCustomAppIsPickedAndStoredUnderTheGesturesKey() throws Exception {
        // The installed test app gives the app chooser exactly one entry after "none".
        ActionActivitiesTest.installApp("org.example.mail");
        ListPreference home = ((GesturesFragment) open("home_gestures")).findPreference("pref_home_down_action");
        // "custom_app" is refused as a direct change. The value is set only once an app is picked
        // in the dialog that follows.
        assertFalse(home.callChangeListener("custom_app"));
        AlertDialog apps = nextDialog();
        // "none" first, then the apps
        assertEquals(2, apps.getListView().getAdapter().getCount());
        // Row 1 is the installed app, so its package goes under the gesture's package key and the
        // list then holds "custom_app".
        apps.getListView().performItemClick(null, 1, 1);
        assertEquals("org.example.mail", App.getPrefs().getString("pref_home_down_package", null));
        assertEquals("custom_app", home.getValue());
    }

    @Test
    public void aCustomShortcutIsMadeByTheChosenAppThenStoredAndRun() throws Exception {
        ListPreference home = ((GesturesFragment) open("home_gestures")).findPreference("pref_home_down_action");
        // The shortcut choice is refused in the same way and opens a dialog of the apps that make
        // shortcuts.
        assertFalse(home.callChangeListener("custom_shortcut"));
        // the apps that make shortcuts: the launcher's own action chooser
        AlertDialog makers = nextDialog();
        assertEquals(1, makers.getListView().getAdapter().getCount());
        makers.getListView().performItemClick(null, 0, 0);
        // Picking the maker makes the settings activity start its chooser for a result, and that
        // request is read here.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ActionChooserActivity.class.getName(), request.intent.getComponent().getClassName());

        // The chooser is built from the very request intent, and a row is clicked. Its result code
        // and intent are then handed back to the settings as the answer to that request.
        ActionChooserActivity chooser = Robolectric.buildActivity(ActionChooserActivity.class, request.intent).setup().get();
        ActionActivitiesTest.row(chooser, "launcher_settings").performClick();
        shadowOf(settings).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("custom_shortcut", home.getValue());
        String stored = App.getPrefs().getString("pref_home_down_package", null);
        // The stored package value is an intent serialized as a URI. parseUri restores it, with
        // the chosen action in the "action" extra.
        Intent shortcut = Intent.parseUri(stored, 0);
        assertEquals("launcher_settings", shortcut.getStringExtra("action"));

        // Running the stored shortcut on the launcher returns true. Once the looper idles, an
        // intent with the launcher's start action has been started.
        assertTrue(GestureActions.runGestureAction(launcher, "custom_shortcut", stored, false, null, false));
        ShadowLooper.idleMainLooper();
        assertEquals("projekt.launcher.action.START_ACTION", shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
