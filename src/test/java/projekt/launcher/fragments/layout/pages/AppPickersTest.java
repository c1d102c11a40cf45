/*
 * These tests check three app pickers, each added to a plain FragmentActivity after two launchable
 * activities are installed through the LauncherApps shadow. app() builds a LauncherActivityInfo by
 * reflection from its internal details object. installApps adds beta before alpha, yet swapTicks
 * expects row 0 ticked, so alpha must be row 0 and the seeded alpha selection must be applied.
 * Each test seeds one selection, swaps the ticks and presses done. It then checks a stored set, a
 * reload notification or a fragment result, and the activity finishing for the two pickers that
 * store.
 */
package projekt.launcher.fragments.layout.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.launcher3.InsetsAwareFragment;
import com.android.launcher3.LauncherInstanceHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import projekt.launcher.App;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class AppPickersTest {
    private final ComponentName alpha = new ComponentName("com.alpha", "com.alpha.Main");
    private final ComponentName beta = new ComponentName("com.beta", "com.beta.Main");
    private FragmentActivity activity;

    /**
     * These constructors are hidden platform API, so they are called by reflection. The label is
     * the package name, and a null IncrementalStatesInfo is passed.
     */
    public static LauncherActivityInfo app(Context context, ComponentName name) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = name.getPackageName();
        info.name = name.getClassName();
        info.nonLocalizedLabel = name.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name.getPackageName();
        // Class.forName throws ClassNotFoundException if the running SDK lacks this class, which
        // fails the test's setup.
        Class<?> internal = Class.forName("android.content.pm.LauncherActivityInfoInternal");
        Object details = ReflectionHelpers.callConstructor(internal,
                ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(Class.forName("android.content.pm.IncrementalStatesInfo"), null),
                ClassParameter.from(UserHandle.class, Process.myUserHandle()));
        return ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(internal, details));
    }

    @Before
    public void installApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        // Beta is added first, so the alpha-first order the pickers show is not the install order.
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), app(context, beta));
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), app(context, alpha));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Shows the picker, swaps which of the two apps is ticked and presses OK. */
    private void swapTicks(InsetsAwareFragment picker) {
        // commitNow adds the picker synchronously, so requireView works on the next line without
        // idling the looper.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, picker).commitNow();
        ListView list = picker.requireView().findViewById(R.id.app_list);
        // Row 0 must be ticked and row 1 not, which matches a seeded selection holding only alpha.
        assertEquals(Arrays.asList(true, false), Arrays.asList(list.isItemChecked(0), list.isItemChecked(1)));
        list.setItemChecked(0, false);
        list.setItemChecked(1, true);
        picker.requireView().findViewById(R.id.done_button).performClick();
    }

    @Test
    public void theAppLockPickerStoresTheTickedApps() {
        App.Companion.getLauncherPrefs().sharedPrefs.edit()
                .putStringSet("locked_apps", Collections.singleton(alpha.flattenToString())).commit();
        swapTicks(new BiometricsFragment());
        assertEquals(new HashSet<>(Collections.singleton(beta.flattenToString())),
                App.Companion.getLauncherPrefs().sharedPrefs.getStringSet("locked_apps", null));
        // After storing, the picker finishes its host activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHiddenAppsPickerStoresTheTickedAppsAndReloadsTheLauncher() {
        App.Companion.getPrefs().prefs.edit()
                .putStringSet("all_apps_hide", Collections.singleton(alpha.flattenToString())).commit();
        List<Integer> reloads = new ArrayList<>();
        // The listener records each reload's argument; exactly one reload, with -1, is expected.
        LauncherInstanceHolder.getInstance().registry.addListener(reloads::add);
        swapTicks(new HiddenAppsFragment());
        assertEquals(new HashSet<>(Collections.singleton(beta.flattenToString())),
                App.Companion.getPrefs().prefs.getStringSet("all_apps_hide", null));
        assertEquals(Collections.singletonList(-1), reloads);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFolderPickerAnswersWithTheTickedApps() {
        List<ComponentName> answer = new ArrayList<>();
        // The listener is keyed on selected_items and tied to the activity's lifecycle, and it
        // adds the returned components to answer.
        activity.getSupportFragmentManager().setFragmentResultListener("selected_items", activity,
                (key, result) -> answer.addAll(result.<ComponentName>getParcelableArrayList(key)));
        Fragment picker = new DrawerFolderSelectFragment();
        Bundle args = new Bundle();
        // The picker's arguments preselect alpha, which gives the row 0 tick that swapTicks
        // expects.
        args.putParcelableArray("selected_items", new ComponentName[]{alpha});
        picker.setArguments(args);
        // The picker is held as a Fragment, so it is cast to InsetsAwareFragment to pass to
        // swapTicks.
        swapTicks((InsetsAwareFragment) picker);
        assertEquals(Collections.singletonList(beta), answer);
    }
}
