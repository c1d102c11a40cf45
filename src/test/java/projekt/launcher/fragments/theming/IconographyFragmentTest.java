/*
 * Tests of the iconography settings page opened inside SettingsActivity, with ProjektLauncher set
 * up first. The first test installs an icon pack and checks the chooser. It must list the default
 * and the pack, store the pick and show the pack's label as the summary. The second test puts only
 * another app in the enabled notification listeners setting. It checks that tapping the
 * notification dots row asks for access, and that the dialog's positive button opens the listener
 * settings. Once the launcher's own listener is added and the change announced, the same tap opens
 * those settings without a dialog. tapRow lays out the preference list so that row views exist to
 * be clicked.
 */
package projekt.launcher.fragments.theming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.notification.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;
import projekt.launcher.IconPackManagerTest;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class IconographyFragmentTest {
    @Test
    public void theIconPackEntryListsTheInstalledPacksAndKeepsThePickedOne() {
        IconPackManagerTest.installIconPack();
        // The launcher activity is set up before the settings activity in each test here.
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(R.id.iconographyFragment);
        ShadowLooper.idleMainLooper();
        // After navigation, the nav host's primary fragment is the page just shown.
        IconographyFragment page = (IconographyFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        Preference entry = page.findPreference("iconpack");
        // No pack is picked yet, so the summary is the default pack's string.
        assertEquals(activity.getString(R.string.icon_pack_default), String.valueOf(entry.getSummary()));

        entry.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter packs = dialog.getListView().getAdapter();
        // Two rows: the default at 0 and the installed pack at 1.
        assertEquals(2, packs.getCount());
        assertEquals(IconPackManagerTest.PACK, packs.getItem(1));

        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(IconPackManagerTest.PACK, App.getPrefs().getIconPack());
        // The summary shows the pack's label, Squares, not its package.
        assertEquals("Squares", String.valueOf(entry.getSummary()));
    }

    /** Lays the page's list out and taps the row of the given key. */
    private static void tapRow(PreferenceFragmentCompat page, String key) {
        RecyclerView list = page.getListView();
        // Measured unbounded, then laid out 20000 px tall so every row gets a bound view holder;
        // findViewHolderForAdapterPosition gives null for an unbound row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // The preference adapter implements PreferencePositionCallback, which maps a key to its
        // adapter position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTapOnTheNotificationDotsRowAsksForAccessWhileItIsMissingAndElseOpensTheListenerSettings() {
        String setting = "enabled_notification_listeners";
        // Only another app's listener is enabled, so the launcher's notification access counts as
        // missing.
        Settings.Secure.putString(App.instance.getContentResolver(), setting, "other.app/.Listener");
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        ShadowLooper.idleMainLooper();
        // Reaches the iconography page by tapping its row on the settings start page.
        tapRow((PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment(), "home_iconography");
        IconographyFragment page = (IconographyFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

        tapRow(page, "pref_icon_badging");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message names the app through the derived_app_name string.
        assertEquals(activity.getString(R.string.msg_missing_notification_access, activity.getString(R.string.derived_app_name)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(App.instance).getNextStartedActivity().getAction());

        Settings.Secure.putString(App.instance.getContentResolver(), setting,
                new ComponentName(App.instance, NotificationListener.class).flattenToString());
        // The change is announced on the setting's URI and the looper run, so an observer sees the
        // new value before the next tap.
        App.instance.getContentResolver().notifyChange(Settings.Secure.getUriFor(setting), null);
        ShadowLooper.idleMainLooper();
        // Counts the dialogs shown so far, so the next tap can be shown to add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapRow(page, "pref_icon_badging");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(App.instance).getNextStartedActivity().getAction());
    }
}
