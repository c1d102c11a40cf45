/*
 * Registers launchable activities with the shadow LauncherApps, opens the launcher's all-apps
 * drawer and types into its search bar. It checks that the list narrows to the matching apps and
 * that the predictions row hides while results show. It also checks that the keyboard's search
 * action starts the first result, or nothing when there are no results.
 */
package projekt.launcher.views.qsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.UserHandle;
import android.view.inputmethod.EditorInfo;

import com.android.launcher3.LauncherViewState;
import com.android.launcher3.allapps.AllAppsContainerView;
import com.google.android.apps.nexuslauncher.allapps.PredictionsFloatingHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class DrawerSearchTest {
    /**
     * Builds a LauncherActivityInfo through the constructor of LauncherActivityInfoInternal,
     * reached by name and reflection, with a null IncrementalStatesInfo and the current user. It
     * then adds the result to the shadow LauncherApps for that user, and info.name makes the
     * component pkg/pkg.Main.
     */
    public static void install(Context context, String pkg, String label) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        Class<?> internal = Class.forName("android.content.pm.LauncherActivityInfoInternal");
        Object details = ReflectionHelpers.callConstructor(internal,
                ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(Class.forName("android.content.pm.IncrementalStatesInfo"), null),
                ClassParameter.from(UserHandle.class, Process.myUserHandle()));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                        ClassParameter.from(Context.class, context), ClassParameter.from(internal, details)));
    }

    @Test
    public void typingInTheDrawerSearchBarFiltersTheAppsAndGoStartsTheFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.mail", "Mail");
        install(context, "com.example.maps", "Maps");
        install(context, "com.example.clock", "Clock");
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit(); // the intro was seen
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // Reloading the model makes it read the three activities registered above before the list
        // is counted.
        launcher.stateHolder.model.reload();
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        AllAppsContainerView apps = launcher.appsView;
        AllAppsQsbLayout bar = launcher.findViewById(R.id.search_container_all_apps);
        assertEquals(3, apps.getAppsRecyclerView().getAdapter().getItemCount());

        // Clicking the bar creates its fallbackSearchView, which the rest of the test types into.
        bar.performClick();
        FallbackAppsSearchView field = bar.fallbackSearchView;
        assertNotNull(field);
        // A query that finds nothing empties the list, and Go then starts nothing.
        field.setText("zz");
        assertEquals(0, apps.getAppsRecyclerView().getAdapter().getItemCount());
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Robolectric labels each app with its package name.
        field.setText("com.example.ma");
        // The prefix matches mail and maps but not clock, so the list has two items.
        assertEquals(2, apps.getAppsRecyclerView().getAdapter().getItemCount());
        assertTrue(apps.fallbackVisible);
        PredictionsFloatingHeader header = (PredictionsFloatingHeader) apps.appsContainerView;
        // The predictions row gives way to the results and comes back with the full list.
        assertFalse(header.predictionsVisible);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test leaves open which match comes first; it only requires that the search action
        // starts whichever the adapter lists first.
        ComponentName first = field.searchAdapter.results.get(0).componentName;
        assertTrue(first.getPackageName().startsWith("com.example.ma"));
        assertEquals(first, shadowOf(launcher).getNextStartedActivity().getComponent());

        // An empty query ends the search: all three items return and fallbackVisible goes false.
        field.setText("");
        assertEquals(3, apps.getAppsRecyclerView().getAdapter().getItemCount());
        assertFalse(apps.fallbackVisible);
        assertTrue(header.predictionsVisible);
    }
}
