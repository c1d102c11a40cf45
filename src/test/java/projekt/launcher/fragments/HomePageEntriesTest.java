/*
 * Robolectric tests for the settings home page. Each test calls open() to start the launcher and
 * then the settings activity. It then clicks one of the home page's preference entries by key and
 * idles the main looper, so that navigation, dialogs and started intents settle before anything is
 * asserted. The nav() and home() helpers look up the navigation host fragment again on every call,
 * so they always read the page that is current after the last click. The tests cover page
 * navigation and the back button, the intents sent by the about entries, and the folder prompt
 * that must be answered before the backup screen opens.
 */
package projekt.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;
import projekt.launcher.ProjektDummyLauncher;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.activities.backupreset.BackupResetActivity;

@RunWith(RobolectricTestRunner.class)
public class HomePageEntriesTest {
    /**
     * Set only by open(), and every helper reads it, so each test must call open() first.
     */
    private SettingsActivity settings;

    private NavController nav() {
        return ((NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    /**
     * The primary navigation fragment is a HomeFragment only while the home destination is
     * current, so calling this after navigating away fails the cast.
     */
    private HomeFragment home() {
        return (HomeFragment) ((NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void open() {
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit(); // the intro was seen
        // The launcher activity is created and set up before the settings, and its controller is
        // discarded, so only what its setup leaves behind is used afterwards.
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private void click(String key) {
        home().findPreference(key).performClick();
        // Idling runs the navigation, dialog or activity start that the click posted, so
        // assertions made right after this helper see its result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachPageEntryOpensItsPageAndBackReturnsHome() {
        open();
        // keys and pages are parallel arrays: the entry at index i must lead to the destination at
        // index i, for example "home_grids" at index 3 to R.id.gridFragment.
        String[] keys = {"home_colors", "home_iconography", "home_typography", "home_grids", "home_interface",
                "home_widgets", "home_animations", "home_gestures", "home_integrations"};
        int[] pages = {R.id.colorFragment, R.id.iconographyFragment, R.id.typographyFragment, R.id.gridFragment,
                R.id.interfaceFragment, R.id.widgetFragment, R.id.animationsFragment, R.id.gesturesFragment,
                R.id.integrationsFragment};
        for (int i = 0; i < keys.length; i++) {
            click(keys[i]);
            // The key is the assertion message, so a failure names the entry that opened the wrong
            // page.
            assertEquals(keys[i], pages[i], nav().getCurrentDestination().getId());
            // The back button is in the action bar's custom view, not in the page. It must return
            // to home before the next pass, because click() casts the primary fragment to
            // HomeFragment.
            settings.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(R.id.homeFragment, nav().getCurrentDestination().getId());
        }
    }

    @Test
    public void theAboutEntriesOpenTheHomeChooserTheStoreListingAndSupport() {
        open();
        ShadowActivity shadow = Shadows.shadowOf(settings);
        click("home_default_launcher");
        // getNextStartedActivity takes the intent off the shadow's queue, so each later call reads
        // the intent of the next click in order.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, chooser.getAction());
        assertEquals(true, chooser.hasCategory(Intent.CATEGORY_HOME));
        // the dummy home activity is back to its manifest state once the chooser is asked for
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, settings.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(settings, ProjektDummyLauncher.class)));

        click("home_rate");
        // The rating entry opens a store details URI built from this app's own package name.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), shadow.getNextStartedActivity().getData());

        click("home_support");
        assertEquals(Uri.parse(settings.getString(R.string.contact_support_url)), shadow.getNextStartedActivity().getData());
    }

    @Test
    public void backupAsksForAFolderFirstThenKeepsThePickedOneAndOpensTheBackupScreen() {
        open();
        // Removing the stored folder forces the prompt path whatever earlier steps left in the
        // launcher preferences.
        App.getLauncherPrefs().prefs.edit().remove("backup_dir").commit();
        click("home_backup_reset");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // With no folder stored, the entry shows a dialog instead of the backup screen, and
        // accepting the dialog starts the document tree picker for a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = Shadows.shadowOf(settings);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABackups");
        // The picked tree URI is delivered as the picker's result. What gets stored is the URI's
        // path, not the whole URI string.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(folder));
        ShadowLooper.idleMainLooper();
        assertEquals(folder.getPath(), App.getLauncherPrefs().prefs.getString("backup_dir", null));
        assertEquals(BackupResetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // with the folder kept, the entry opens the backup screen at once
        click("home_backup_reset");
        assertEquals(BackupResetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // a picker left without a folder keeps nothing
        App.getLauncherPrefs().prefs.edit().remove("backup_dir").commit();
        // Clearing the queued intents makes the final null check meaningful, since only an intent
        // started by the cancelled result could appear there.
        shadow.clearNextStartedActivities();
        // The same picker request is answered again, this time with a cancelled result and no data
        // intent.
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNull(App.getLauncherPrefs().prefs.getString("backup_dir", null));
        assertNull(shadow.getNextStartedActivity());
    }
}
