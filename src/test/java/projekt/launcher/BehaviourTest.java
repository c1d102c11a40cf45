/*
 * Covers three behaviours. KustomAutoFinishActivity finishes during setup.
 * ProjektAccessibilityService is declared behind the bind permission and reports running only
 * between onServiceConnected and unbind. AppPickerAdapter lists a "none" row, then apps sorted by
 * label, and checks the saved package's row. app() builds LauncherActivityInfo objects through
 * reflection on their constructors.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.launcher3.AppPickerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import projekt.launcher.activities.KustomAutoFinishActivity;
import projekt.launcher.utils.services.ProjektAccessibilityService;

@RunWith(RobolectricTestRunner.class)
public class BehaviourTest {
    /** An app's launcher entry; under Robolectric its label is its package name. */
    private static LauncherActivityInfo app(String pkg) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The internal info holds the ActivityInfo, no incremental state, and the current user.
        Object internal = ReflectionHelpers.callConstructor(LauncherActivityInfoInternal.class,
                ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(IncrementalStatesInfo.class, null),
                ClassParameter.from(android.os.UserHandle.class, Process.myUserHandle()));
        // Wraps the internal info with App.instance as its context.
        return ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, App.instance),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
    }

    @Test
    public void kustomActivityFinishesAtOnce() {
        // setup runs create, start and resume; isFinishing is true only if finish() was called
        // along the way.
        assertTrue(Robolectric.buildActivity(KustomAutoFinishActivity.class).setup().get().isFinishing());
    }

    @Test
    public void accessibilityServiceIsPublishedWhileTheSystemHoldsIt() {
        // the system finds it through the manifest, behind the bind permission
        List<ResolveInfo> found = App.instance.getPackageManager().queryIntentServices(
                new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(App.instance.getPackageName()), 0);
        assertEquals(ProjektAccessibilityService.class.getName(), found.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_ACCESSIBILITY_SERVICE", found.get(0).serviceInfo.permission);

        // Only create() runs, so the status must stay off until onServiceConnected is called
        // directly.
        ServiceController<ProjektAccessibilityService> controller = Robolectric.buildService(ProjektAccessibilityService.class).create();
        assertFalse(ProjektAccessibilityService.status.isRunning());
        controller.get().onServiceConnected();
        assertTrue(ProjektAccessibilityService.status.isRunning());
        // Unbinding must turn the status off again; status is static, so its state carries past
        // this instance.
        controller.unbind();
        assertFalse(ProjektAccessibilityService.status.isRunning());
    }

    @Test
    public void appPickerListsNoneThenAppsByLabelAndChecksTheSavedPackage() {
        // commit writes the value synchronously, so the adapter built below already sees the saved
        // package.
        App.getPrefs().edit().putString("pref_calendar_app", "org.example.b").commit();
        // The apps are given in reverse order (c, b, a), so the expected a, b, c order can only
        // come from sorting.
        List<LauncherActivityInfo> apps = new ArrayList<>(Arrays.asList(
                app("org.example.c"), app("org.example.b"), app("org.example.a")));
        AppPickerAdapter adapter = new AppPickerAdapter(App.instance, apps, "pref_calendar_app", true);
        FrameLayout parent = new FrameLayout(App.instance);
        String[] titles = new String[adapter.getCount()];
        boolean[] checked = new boolean[adapter.getCount()];
        // A null convertView makes each row inflate fresh rather than reuse another row.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            titles[i] = ((TextView) row.findViewById(R.id.title)).getText().toString();
            checked[i] = ((RadioButton) row.findViewById(R.id.radio)).isChecked();
        }
        assertEquals(Arrays.asList(App.instance.getString(R.string.none), "org.example.a", "org.example.b", "org.example.c"), Arrays.asList(titles));
        // Rows are none, a, b, c with b saved, so only index 2 is checked and the "none" row is
        // not.
        assertTrue(Arrays.equals(new boolean[] {false, false, true, false}, checked));
        // with no package given, the "none" row is the checked one
        assertTrue(((RadioButton) new AppPickerAdapter(App.instance, apps, null, false)
                .getView(0, null, parent).findViewById(R.id.radio)).isChecked());
    }
}
