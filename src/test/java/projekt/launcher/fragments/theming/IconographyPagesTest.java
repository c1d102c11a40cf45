/*
 * Robolectric tests of the iconography page and its four icon sub-pages. open starts the launcher,
 * then a fresh settings activity, navigates to a destination and returns the fragment shown.
 * installApp builds a LauncherActivityInfo by reflection and registers it with LauncherApps. The
 * tests cover navigation to each icon page and the folder scale, and the default pack chosen while
 * a missing pack is stored. They also cover the colour options shown by the back shape switch, and
 * which size and label options each page's switches enable. The last test covers the drawer page's
 * preview strip: previewStrip lays out the list, and labels waits for the background loads before
 * reading the strip.
 */
package projekt.launcher.fragments.theming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.theming.iconography.IconDrawerFragment;
import projekt.launcher.preferences.SeekBarPreference;

@RunWith(RobolectricTestRunner.class)
public class IconographyPagesTest {
    /** Opens a settings page in the settings, which the launcher runs under. */
    @SuppressWarnings("unchecked")
    private static <T extends PreferenceFragmentCompat> T open(int destination) {
        // New activities on every call, so each open returns a page freshly built from the stored
        // preferences.
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The looper is idled first, so the start destination is in place before navigating on top
        // of it.
        settings.navigateTo(destination);
        ShadowLooper.idleMainLooper();
        // Unchecked cast: the caller's type must match the destination's fragment, or the
        // assignment throws ClassCastException.
        return (T) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void installApp(String name) {
        // For name "Mail" this gives package com.example.Mail and activity com.example.Mail.Main,
        // labelled Mail through nonLocalizedLabel.
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.example." + name;
        activity.name = activity.packageName + ".Main";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = activity.packageName;
        activity.nonLocalizedLabel = name;
        // Both constructors are not public, so ReflectionHelpers calls them; the incremental
        // states argument is null.
        Object internal = ReflectionHelpers.callConstructor(LauncherActivityInfoInternal.class,
                ClassParameter.from(ActivityInfo.class, activity),
                ClassParameter.from(IncrementalStatesInfo.class, null),
                ClassParameter.from(android.os.UserHandle.class, Process.myUserHandle()));
        LauncherActivityInfo app = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, App.instance),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        shadowOf(App.instance.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), app);
    }

    @Test
    public void theIconographyPageOpensTheFourIconPagesAndChoosesTheDefaultPack() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavController nav = host.getNavController();
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment())
                .findPreference("home_iconography").performClick();
        ShadowLooper.idleMainLooper();
        IconographyFragment page = (IconographyFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

        // Parallel arrays: the row keys[i] must lead to pages[i].
        String[] keys = {"workspace_iconography", "dock_iconography", "appdrawer_iconography", "folder_iconography"};
        int[] pages = {R.id.iconDesktopFragment, R.id.iconDockFragment, R.id.iconDrawerFragment, R.id.iconFolderFragment};
        for (int i = 0; i < keys.length; i++) {
            page.findPreference(keys[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], nav.getCurrentDestination().getId());
            // Index 3 is the folder page.
            if (i == 3) {
                // the folder page stores the folder settings that the folder icons read
                PreferenceFragmentCompat folders = (PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment();
                // The size slider is disabled until the custom folder tweaks switch is turned on.
                assertFalse(folders.findPreference("pref_custom_folder_icon_size").isEnabled());
                folders.findPreference("pref_enable_custom_folder_tweaks").performClick();
                ((SeekBarPreference) folders.findPreference("pref_custom_folder_icon_size")).setValue(80, true);
                // A slider value of 80 is read back as a folder icon scale of 0.8.
                assertEquals(0.8f, App.getPrefs().getFolderIconScale(), 0.001f);
            }
            // Popping returns to the iconography page, so the same page object serves the next
            // key.
            nav.popBackStack();
            ShadowLooper.idleMainLooper();
        }

        // A package that is not installed, so the chooser cannot mark it.
        App.getPrefs().setIconPack("com.example.gone");
        page.findPreference("iconpack").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(settings.getString(R.string.icon_pack_default),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        shadowOf(list).performItemClick(0);
        // Picking row 0 stores the empty string, and the summary falls back to the default string.
        assertEquals("", App.getPrefs().getIconPack());
        assertEquals(settings.getString(R.string.icon_pack_default), page.findPreference("iconpack").getSummary().toString());
    }

    @Test
    public void theBackShapeSwitchShowsTheColourModeAndTheStaticColourFollowsTheMode() {
        IconographyFragment page = open(R.id.iconographyFragment);
        SwitchPreference backShape = page.findPreference("pref_draw_icon_back_shape");
        ListPreference mode = page.findPreference("pref_draw_icon_shape_color_mode");
        Preference color = page.findPreference("pref_draw_icon_shape_color_mode_color");
        // the page opens with the list and the colour usable only with the stored switch on
        assertFalse(mode.isEnabled() || color.isEnabled());
        backShape.performClick();
        assertTrue(App.getPrefs().isIconShapeEnabled());
        assertTrue(mode.isVisible());
        assertFalse(color.isVisible());
        // callChangeListener runs the listener without storing; only the value "static" reveals
        // the colour row.
        mode.callChangeListener("static");
        assertTrue(color.isVisible());
        backShape.performClick();
        // Turning the switch off hides both the mode and the colour, whatever mode was chosen.
        assertFalse(mode.isVisible() || color.isVisible());
    }

    @Test
    public void eachIconPageEnablesSizeAndLabelsWithItsSwitchAndLabelStylingOnlyWithLabelsOn() {
        // Each row gives the destination, custom switch key, size key, labels switch key and label
        // scale key; the drawer page's keys differ in pattern from the other two.
        Object[][] pages = {
                {R.id.iconDesktopFragment, "pref_enable_custom_workspace_icon_text_color", "pref_custom_workspace_icon_size",
                        "pref_enable_workspace_icon_text", "pref_custom_workspace_icon_text_scale"},
                {R.id.iconDockFragment, "pref_enable_custom_dock_icon_text_color", "pref_custom_dock_icon_size",
                        "pref_enable_dock_icon_text", "pref_custom_dock_icon_text_scale"},
                {R.id.iconDrawerFragment, "pref_enable_custom_icon_text_color", "pref_custom_icon_size",
                        "pref_enable_app_drawer_label_label", "pref_custom_icon_text_scale"},
        };
        for (Object[] keys : pages) {
            PreferenceFragmentCompat page = open((Integer) keys[0]);
            SwitchPreference custom = page.findPreference((String) keys[1]);
            Preference size = page.findPreference((String) keys[2]);
            SwitchPreference labels = page.findPreference((String) keys[3]);
            Preference labelSize = page.findPreference((String) keys[4]);
            assertFalse(keys[1].toString(), size.isEnabled());
            custom.performClick();
            assertTrue(keys[1].toString(), size.isEnabled() && labels.isEnabled());
            // Once the custom switch is on, the label scale is enabled exactly when labels are on.
            assertEquals(keys[3].toString(), labels.isChecked(), labelSize.isEnabled());
            // Forces labels on whatever was stored, so the next click turns them off.
            if (!labels.isChecked()) labels.performClick();
            assertTrue(keys[4].toString(), labelSize.isEnabled());
            labels.performClick();
            assertFalse(keys[4].toString(), labelSize.isEnabled());
            custom.performClick();
            // Turning custom off disables both the size and the labels switch.
            assertFalse(keys[2].toString(), size.isEnabled() || labels.isEnabled());
        }
    }

    @Test
    public void theIconPreviewDrawsFourInstalledAppsAndATapPicksOthers() throws Exception {
        // with fewer than four apps it draws those there are
        for (String name : new String[]{"Mail", "Maps"}) installApp(name);
        // Each previewStrip call opens a fresh drawer page, so two installed apps give two labels.
        assertEquals(2, labels(previewStrip()).size());
        for (String name : new String[]{"Notes", "Clock", "Camera", "Music"}) installApp(name);
        LinearLayout strip = previewStrip();
        // With six apps installed, the strip still shows only four.
        assertEquals(4, labels(strip).size());
        // taps while a load runs start no other load
        for (int i = 0; i < 5; i++) strip.performClick();
        List<String> first = labels(strip);
        assertEquals(4, first.size());
        List<String> next = first;
        // A tap may pick the same four apps again, so it retries up to 20 taps until the labels
        // differ.
        for (int i = 0; i < 20 && next.equals(first); i++) {
            strip.performClick();
            next = labels(strip);
        }
        assertNotEquals(first, next);
    }

    private static LinearLayout previewStrip() {
        // Laid out 1080 by 1920 so the first row is bound; that row holds the preview container.
        RecyclerView list = ((IconDrawerFragment) open(R.id.iconDrawerFragment)).getListView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0).findViewById(R.id.icon_preview_container);
    }

    private static List<String> labels(LinearLayout strip) throws InterruptedException {
        // at least two seconds, and longer while a slow machine has drawn nothing yet
        for (int i = 0; i < 100 || (i < 500 && strip.getChildCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            // Advances the main looper's clock a second per round, so delayed posts run too.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        List<String> labels = new ArrayList<>();
        // Every child of the strip is read as a TextView.
        for (int i = 0; i < strip.getChildCount(); i++) labels.add(((TextView) strip.getChildAt(i)).getText().toString());
        return labels;
    }
}
