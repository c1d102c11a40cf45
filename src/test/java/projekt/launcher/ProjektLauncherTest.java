/*
 * Robolectric tests of the home activity ProjektLauncher and the preferences behind it. Each test
 * writes settings through App.getPrefs(), builds the activity, and checks the grid, the instance
 * holder or the settings file. A preference written before setup() has to shape the first
 * DeviceProfile. A write after setup has to make the running launcher reload and recreate itself.
 * So in each test, the order of writes and builds is what is under test.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.launcher3.StatefulLauncher;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class ProjektLauncherTest {
    @Test
    public void startsOnItsHomeLayoutWithTheGridOfThePreferences() {
        // The column count is committed before the activity is built, so the first device profile
        // has to take 4 from the preferences.
        App.getPrefs().edit().putInt("pref_desktop_columns", 4).commit();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertNotNull(launcher.findViewById(R.id.workspace));
        // assertSame requires the holder's reference to point at this very activity instance.
        assertSame(launcher, LauncherInstanceHolder.getInstance().launcherRef.get());
        assertEquals(4, launcher.getDeviceProfile().numColumns);
        // the other grid sizes are seeded from resources on their first read
        assertEquals(5, App.getPrefs().getInt("pref_desktop_rows", 0));
    }

    @Test
    public void launcherPrefsReadAndWriteTheSettingsFile() {
        LauncherPrefs prefs = App.getPrefs();
        prefs.setIconPack("org.example.icons");
        Context context = App.instance;
        // The value is read back from the raw SharedPreferences file, opened by name with mode 0,
        // which proves LauncherPrefs writes to that file.
        assertEquals("org.example.icons",
                context.getSharedPreferences("projekt.launcher_preferences", 0).getString("pref_icon_pack", null));
        // An unrecognised immersive-mode value: reading it has to give 1 and also remove the
        // stored key, as the next two assertions require.
        prefs.edit().putString("status_navigation_bars", "bogus").commit();
        assertEquals(1, prefs.getImmersiveMode());
        assertFalse(prefs.contains("status_navigation_bars"));
    }

    @Test
    public void aChangedSettingReloadsTheGridAndRecreatesTheLauncher() throws InterruptedException {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // Written after setup, so only a listener on the preferences can carry the change to the
        // running launcher.
        App.getPrefs().edit().putInt("pref_desktop_columns", 3).commit();
        // the reload runs on a background dispatcher, the recreate back on the main thread
        for (int i = 0; i < 200 && LauncherInstanceHolder.getInstance().launcher == launcher; i++) {
            // Polls at most 200 times with 10 ms sleeps, about two seconds, until the holder no
            // longer points at the first activity. Each pass drains the main looper so the posted
            // recreate can run.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        StatefulLauncher recreated = LauncherInstanceHolder.getInstance().launcher;
        // If the loop ran out of passes, recreated is still the first launcher and this fails.
        assertNotSame(launcher, recreated);
        assertEquals(3, recreated.getDeviceProfile().numColumns);
    }

    @Test
    public void theManifestDeclaresThePermissionsThatTheCodeAsksForAndUses() throws Exception {
        String[] requested = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        // containsAll lets the manifest request further permissions, but these four must all be
        // there.
        assertTrue(java.util.Arrays.asList(requested).containsAll(java.util.List.of("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.SET_WALLPAPER", "android.permission.USE_BIOMETRIC", "android.permission.REQUEST_DELETE_PACKAGES")));
    }
}
