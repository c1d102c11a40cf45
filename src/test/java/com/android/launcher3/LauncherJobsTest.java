/*
 * Exercises launcher jobs reached from settings pages and runnables: the locale restart, the model
 * reload, hidden dashboards, the app list, temperature units and the debugging resets. Settings
 * fragments are hosted in a plain FragmentActivity and driven by calling their preference
 * listeners directly. Package, task and country data are seeded through Robolectric shadows of
 * PackageManager, LauncherApps and TelephonyManager. Results are read back from App.getPrefs(),
 * App.getAppPrefs(), the model, and the alarm and process shadows.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Process;
import android.os.UserHandle;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.activities.backupreset.BackupResetActivity;
import projekt.launcher.fragments.advanced.DebuggingFragment;
import projekt.launcher.fragments.layout.InterfaceFragment;

@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {
    /**
     * commitNow attaches the fragment synchronously, so its preferences can be found as soon as
     * this returns.
     */
    private static InterfaceFragment interfacePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InterfaceFragment page = new InterfaceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * A restart is seen as four things: the next scheduled alarm holds a HOME intent for this
     * package, reset_after_restart is set, and the current process was killed through
     * ShadowProcess.
     */
    private static void assertRestarted() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(App.instance.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Intent home = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(App.instance.getPackageName(), home.getPackage());
        assertTrue(App.getAppPrefs().getBoolean("reset_after_restart", false));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void switchingTheEnglishLocaleRestartsTheLauncher() {
        Preference english = interfacePage().findPreference("force_english_locale");
        // the new value is stored before the restart, which would end the process first
        assertFalse(english.callChangeListener(true));
        assertRestarted();
        // The value is stored even though the listener returned false.
        assertTrue(App.getAppPrefs().getBoolean("force_english_locale", false));
    }

    @Test
    public void theModelReloadRunnableReadsTheFavoritesAgain() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        ContentValues values = new ContentValues();
        values.put("title", "Mail");
        values.put("itemType", ItemInfo.ITEM_TYPE_APPLICATION);
        // The row is inserted after the activity is built, so the model does not hold it yet.
        long id = Long.parseLong(launcher.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values).getLastPathSegment());
        assertFalse(launcher.model.itemsById.containsKey(id));
        // Running this runnable reads the favorites again, after which the new row is in the model
        // with its title.
        new SwitchRunnable(launcher, 7).run();
        assertEquals("Mail", launcher.model.itemsById.get(id).title);
    }

    /**
     * Registers one activity both for the given action and as a launcher entry, so the package is
     * found by that action and also shows up as an app.
     */
    private static void offer(String action, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void theHiddenDashboardsSettingHidesIconPacksOrThemesInTheDrawer() {
        // Seeds one icon pack, found by the ADW themes action, and one theme, found by the
        // substratum action.
        offer("org.adw.launcher.THEMES", "org.example.pack");
        offer("projekt.substratum.THEME", "org.example.theme");
        ListPreference dashboards = interfacePage().findPreference("pref_hidden_dashboards");
        // the choices of the list: none, all, icon packs, themes
        assertTrue(dashboards.callChangeListener(dashboards.getEntryValues()[2]));
        // Only the icon pack's component, written as package/class, is hidden; the theme is left
        // visible. The first choice then empties the set.
        Set<String> hidden = App.getAppPrefs().getStringSet("all_apps_hide", null);
        assertEquals(Set.of("org.example.pack/org.example.pack.Main"), hidden);
        dashboards.callChangeListener(dashboards.getEntryValues()[0]);
        assertTrue(App.getAppPrefs().getStringSet("all_apps_hide", null).isEmpty());
    }

    /**
     * Builds a LauncherActivityInfo by reflection from a LauncherActivityInfoInternal with no
     * incremental state, and registers it for the current user with the LauncherApps shadow.
     */
    private static void install(String pkg) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        Object internal = ReflectionHelpers.callConstructor(LauncherActivityInfoInternal.class,
                ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(IncrementalStatesInfo.class, null),
                ClassParameter.from(UserHandle.class, Process.myUserHandle()));
        shadowOf(App.instance.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class, ClassParameter.from(android.content.Context.class, App.instance),
                        ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
    }

    @Test
    public void theAppListsLeaveTheLauncherItselfOut() {
        // Installs this launcher's own package and one other app; only the other app may come
        // back.
        install(App.instance.getPackageName());
        install("org.example.mail");
        List<LauncherActivityInfo> apps = AppListUtils.getLauncherActivitiesExceptSelf(App.instance);
        assertEquals(1, apps.size());
        assertEquals(new ComponentName("org.example.mail", "org.example.mail.Main"), apps.get(0).getComponentName());
    }

    @Test
    public void everyTemperatureUnitOfTheListIsReadAndTheDefaultFollowsTheCountry() {
        LauncherPrefs prefs = App.getPrefs();
        Set<Integer> units = new HashSet<>();
        // Stores each value of the unit array in turn. Every value must read back as its own
        // integer, and together they must give exactly 1, 2 and 3.
        for (String unit : App.instance.getResources().getStringArray(projekt.launcher.R.array.temperature_unit_values)) {
            prefs.edit().putString("pref_temperature_unit", unit).commit();
            units.add(prefs.getTemperatureUnitValue());
            assertTrue(prefs.contains("pref_temperature_unit"));
        }
        assertEquals(Set.of(1, 2, 3), units);
        // With no stored unit and the network country set to us, the default unit is 3.
        prefs.edit().remove("pref_temperature_unit").commit();
        shadowOf(App.instance.getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
        assertEquals(3, prefs.getTemperatureUnitValue());
    }

    @Test
    public void theDebuggingPageResetsTheHomeScreenAndTheSettings() {
        ContentValues values = new ContentValues();
        values.put("title", "Mail");
        App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values);
        // Reloads the model so that the inserted row is in it before the reset.
        LauncherInstanceHolder.getInstance().model.reload();
        // A stored column count, so the settings reset can be seen removing it.
        App.getPrefs().edit().putInt("pref_desktop_columns", 4).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DebuggingFragment page = new DebuggingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        Preference home = page.findPreference("pref_reset_homescreen");
        // The click opens a confirmation dialog; pressing its positive button runs the reset, and
        // idling lets it finish.
        home.getOnPreferenceClickListener().onPreferenceClick(home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(LauncherInstanceHolder.getInstance().model.itemsById.isEmpty());

        Preference settings = page.findPreference("pref_reset_configuration");
        settings.getOnPreferenceClickListener().onPreferenceClick(settings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(App.getPrefs().contains("pref_desktop_columns"));
        // The first-start flag reads false even with a default of true, so it is stored as false
        // after the reset.
        assertFalse(App.getPrefs().getBoolean("pref_first_start", true));
    }
}
