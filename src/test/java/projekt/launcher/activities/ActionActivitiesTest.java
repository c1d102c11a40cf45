/*
 * Robolectric tests of the shortcut actions and the intro. ActionChooserActivity lists the actions
 * and returns a shortcut intent. ActionHandlerActivity runs that shortcut either in the launcher
 * or by starting an activity, and IntroActivity shows the first-start welcome. The public helpers
 * installApp, rows and row set up an installed app and lay out the chooser's list, so rows can be
 * clicked by action value. A row's index is its action's position in
 * R.array.shortcut_actions_values, so the list and that array must stay in the same order.
 */
package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class ActionActivitiesTest {
    /** Installs an app with one launcher activity, known to the package manager and to the launcher apps service. */
    public static void installApp(String pkg) throws Exception {
        Context context = App.instance;
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = main.getClassName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // A real framework icon, so code loading the app's icon gets a drawable.
        info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        ResolveInfo launchable = new ResolveInfo();
        launchable.activityInfo = info;
        // Answers a MAIN/LAUNCHER intent limited to this package with this activity, as a launch
        // query for the package would ask.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launchable);
        // Both launcher-info classes are built reflectively because their constructors are not
        // public API; the info is then given to the shadow LauncherApps for the current user.
        Object internal = ReflectionHelpers.callConstructor(LauncherActivityInfoInternal.class,
                ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(IncrementalStatesInfo.class, null),
                ClassParameter.from(UserHandle.class, Process.myUserHandle()));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                        ClassParameter.from(Context.class, context),
                        ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
    }

    /** The chooser as the system starts it for a new shortcut, with its rows laid out. */
    public static RecyclerView rows(ActionChooserActivity chooser) {
        // The list is taken as the first child of the content frame, so the chooser's content view
        // must be the RecyclerView itself.
        RecyclerView list = (RecyclerView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // measure(0, 0) passes UNSPECIFIED specs, and the 480 by 4000 layout is tall so that all
        // rows are laid out at once, letting child index match adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    public static View row(ActionChooserActivity chooser, String action) {
        List<String> values = Arrays.asList(chooser.getResources().getStringArray(R.array.shortcut_actions_values));
        // indexOf gives -1 for an unknown action and getChildAt(-1) gives null, so a misspelt
        // action fails at the click.
        return rows(chooser).getChildAt(values.indexOf(action));
    }

    private static ActionChooserActivity chooser() {
        // ACTION_CREATE_SHORTCUT is the action the system sends; the back test shows that without
        // it the chooser finishes at once.
        return Robolectric.buildActivity(ActionChooserActivity.class, new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
    }

    @Test
    public void theChooserReturnsAShortcutThatTheHandlerRunsInTheLauncher() {
        ActivityController<ProjektLauncher> home = Robolectric.buildActivity(ProjektLauncher.class).setup();
        ActionChooserActivity chooser = chooser();
        // One row per entry of shortcut_actions_entries.
        assertEquals(chooser.getResources().getStringArray(R.array.shortcut_actions_entries).length,
                rows(chooser).getAdapter().getItemCount());
        row(chooser, "all_apps").performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        List<String> values = Arrays.asList(chooser.getResources().getStringArray(R.array.gesture_actions_values));
        // The shortcut's name is looked up by the same value in the gesture action arrays, so both
        // value arrays must hold all_apps.
        assertEquals(chooser.getResources().getStringArray(R.array.gesture_actions_entries)[values.indexOf("all_apps")],
                result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is a resource reference, compared by full resource name.
        assertEquals(chooser.getResources().getResourceName(R.drawable.ic_allapps), icon.resourceName);
        // the shortcut reaches the handler through its manifest filter
        assertEquals(ActionHandlerActivity.class.getName(),
                chooser.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);

        // the handler brings up the home screen and runs the action once the launcher is back
        ActionHandlerActivity handler = Robolectric.buildActivity(ActionHandlerActivity.class, shortcut).setup().get();
        // The handler finishes straight away and sends the user to the home screen; the all-apps
        // state is not entered yet.
        assertTrue(handler.isFinishing());
        assertTrue(shadowOf(handler).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.get().isInState(LauncherState.ALL_APPS));
        // Only when the home activity goes through pause and resume does the pending action run;
        // the idle runs what resume posted, and then the state must be ALL_APPS.
        home.pause().resume();
        ShadowLooper.idleMainLooper();
        assertSame(LauncherState.ALL_APPS, home.get().stateManager.getState());
    }

    @Test
    public void theHandlerRunsOtherActionsItselfAndToastsWhatItCannotRun() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        // launcher_settings is handled by the handler itself, by starting SettingsActivity.
        Intent settings = new Intent("projekt.launcher.action.START_ACTION").putExtra("action", "launcher_settings");
        ActionHandlerActivity handler = Robolectric.buildActivity(ActionHandlerActivity.class, settings).setup().get();
        assertEquals(SettingsActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());

        // A copy of the settings intent with the action replaced. The named package is never
        // installed, so the handler shows the activity_not_found toast instead of starting
        // anything.
        Intent missing = new Intent(settings).putExtra("action", "custom_app").putExtra("package", "org.example.gone");
        Robolectric.buildActivity(ActionHandlerActivity.class, missing).setup();
        assertEquals(App.instance.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChooserClosesOnBackAndWhenNotAskedForAShortcut() {
        // Built with no intent action, the chooser is already finishing after setup.
        assertTrue(Robolectric.buildActivity(ActionChooserActivity.class).setup().get().isFinishing());
        ActionChooserActivity chooser = chooser();
        assertFalse(chooser.isFinishing());
        chooser.findViewById(R.id.back).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aCustomAppShortcutIsPickedFromTheAppsAndOpensThatApp() throws Exception {
        installApp("org.example.mail");
        ActionChooserActivity chooser = chooser();
        row(chooser, "custom_app").performClick();
        // The loading dialog is read from the chooser's field and must be showing right after the
        // click.
        Dialog loading = chooser.loadingDialog;
        assertTrue(loading.isShowing());
        // the apps are listed off the main thread, then offered in place of the loading dialog
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == loading; i++) {
            // Polls up to 250 times with 20 ms sleeps, about five seconds, until a newer dialog
            // replaces the loading one as Robolectric's latest. Each pass runs the main looper so
            // the posted result can show.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
        AlertDialog apps = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two entries with one app installed; position 1 is the one that yields org.example.mail
        // below.
        assertEquals(2, apps.getListView().getAdapter().getCount());
        apps.getListView().performItemClick(null, 1, 1);

        Intent result = shadowOf(chooser).getResultIntent();
        // The name is the dynamic string formatted with the package name, not with an app label.
        assertEquals(App.instance.getString(R.string.gesture_action_custom_app_dynamic, "org.example.mail"),
                result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("org.example.mail", shortcut.getStringExtra("package"));

        // A launcher is started only here, just before the handler runs the shortcut.
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        ActionHandlerActivity handler = Robolectric.buildActivity(ActionHandlerActivity.class, shortcut).setup().get();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(handler).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.mail", "org.example.mail.Main"), opened.getComponent());
        // No toast means the handler found and started the app's launch activity.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIntroPlaysTheWelcomeThenClearsTheFirstStartAndCloses() {
        // Sets the first-start flag so the intro runs its full sequence.
        App.getPrefs().edit().putBoolean("pref_first_start", true).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // A loaded composition shows the animation asset was read.
        assertNotNull(intro.binding.animationView.getComposition());
        assertTrue(intro.binding.title.getText().toString().contains(intro.getString(R.string.app_name)));
        // the animation has played, the welcome screen and its texts show
        assertEquals(View.GONE, intro.binding.welcomeIcon.getVisibility());
        assertEquals(View.VISIBLE, intro.binding.welcomeScreen.getVisibility());
        assertEquals(View.VISIBLE, intro.binding.description3.getVisibility());
        // two seconds on, which the start has run through here, the first start is over and the intro closes
        assertFalse(App.getPrefs().getBoolean("pref_first_start", true));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theLauncherShowsTheIntroOnItsFirstStartAndGetStartedEndsIt() {
        // Nothing sets pref_first_start first, so a fresh preferences file counts as a first
        // start.
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Intent shown = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), shown.getComponent().getClassName());
        // Only create() runs here, so the button is clicked before the intro is started, resumed
        // or visible.
        org.robolectric.android.controller.ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, shown).create();
        // Get started ends the intro before its animation has played
        controller.get().findViewById(R.id.button).performClick();
        assertFalse(App.getPrefs().getBoolean("pref_first_start", true));
        controller.start().resume().visible();
        // 250 ms of looper time is enough for the intro to close after Get started, far short of
        // the welcome's two seconds.
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(controller.get().isFinishing());

        Robolectric.buildActivity(ProjektLauncher.class).setup();
        // The started-activity queue must stay empty after a second launcher start, so the intro
        // is not shown again.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
