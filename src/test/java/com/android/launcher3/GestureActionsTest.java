/*
 * Runs named gesture actions through GestureActions.runGestureAction on a built launcher and
 * checks each effect: status bar panels recorded by a shadow, activities started, launcher state,
 * page visibility, keyguard state, accessibility global actions and opened apps. The boolean
 * result tells whether the action was carried out. It is false for unknown names and for targets
 * that are missing or cannot be parsed. lock_screen takes one of two paths set by
 * pref_lock_screen_mode: by default it first requests the device admin, and in accessibility mode
 * it first asks for the service.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.app.StatusBarManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatusBarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.ActionActivitiesTest;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.behaviour.GesturesFragment;
import projekt.launcher.utils.services.ProjektAccessibilityService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GestureActionsTest.RecordingStatusBar.class)
public class GestureActionsTest {
    /** The status bar service, which records the panels it is asked to open. */
    @Implements(StatusBarManager.class)
    public static class RecordingStatusBar extends ShadowStatusBarManager {
        /**
         * The list is static, so it outlives each test; the test that reads it clears it first.
         */
        static final List<String> opened = new ArrayList<>();

        @Implementation
        protected void expandNotificationsPanel() {
            opened.add("notifications");
        }

        @Implementation
        protected void expandSettingsPanel() {
            opened.add("settings");
        }
    }

    private static boolean run(Context context, String action) {
        // Fills the remaining arguments with null and false; tests that need a target or the
        // fourth argument call runGestureAction directly.
        return GestureActions.runGestureAction(context, action, null, false, null, false);
    }

    @Test
    public void theActionsOpenTheSystemPanelsTheSettingsAndTheDrawer() {
        RecordingStatusBar.opened.clear();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertTrue(run(launcher, "qs_pulldown"));
        assertTrue(run(launcher, "qs_expand"));
        // The list's order shows that qs_pulldown expands notifications and qs_expand expands the
        // settings panel.
        assertEquals(Arrays.asList("notifications", "settings"), RecordingStatusBar.opened);

        assertTrue(run(launcher, "launcher_settings"));
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(run(launcher, "assistant"));
        assertEquals(Intent.ACTION_ASSIST, shadowOf(launcher).getNextStartedActivity().getAction());

        // a swipe up at home leaves the drawer to the swipe itself
        assertTrue(GestureActions.runGestureAction(launcher, "all_apps", null, true, null, false));
        // The call still returns true, even though the launcher stays out of the all-apps state.
        assertFalse(launcher.isInState(LauncherState.ALL_APPS));
        assertTrue(run(launcher, "all_apps"));
        assertSame(LauncherState.ALL_APPS, launcher.stateManager.getState());
        // An unknown name is not carried out and returns false.
        assertFalse(run(launcher, "no_such_action"));
    }

    @Test
    public void hideContentFadesThePageItemsOutAndBackIn() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        CellLayout page = launcher.workspace.getCellLayout(0);
        View items = page.getShortcutsAndWidgets();
        assertTrue(run(launcher, "hide_content"));
        // the current page stays drawn while it fades
        assertEquals(View.VISIBLE, items.getVisibility());
        // One second of main-looper time lets the fade finish, after which the items are GONE.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, items.getVisibility());
        // A second hide_content toggles back: the items turn visible at once and then fade in to
        // full alpha.
        run(launcher, "hide_content");
        assertEquals(View.VISIBLE, items.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, items.getAlpha(), 0f);
    }

    @Test
    public void lockScreenAsksForTheDeviceAdminThenLocks() {
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit(); // the intro was seen
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        KeyguardManager keyguard = launcher.getSystemService(KeyguardManager.class);
        // With no active admin, the action returns true but only starts the add-admin request.
        assertTrue(run(launcher, "lock_screen"));
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertFalse(keyguard.isKeyguardLocked());

        // the admin it asks for is the receiver the manifest declares, with its policies
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        // The receiver is resolved by the requested component, so its manifest permission and
        // policy metadata can be checked.
        ResolveInfo receiver = launcher.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin),
                PackageManager.GET_META_DATA).get(0);
        assertEquals("android.permission.BIND_DEVICE_ADMIN", receiver.activityInfo.permission);
        assertEquals(R.xml.device_admin, receiver.activityInfo.metaData.getInt(DeviceAdminReceiver.DEVICE_ADMIN_META_DATA));
        // The text returned when disabling the admin is requested must name the app.
        assertTrue(new GesturesFragment.DeviceAdminHandler().onDisableRequested(launcher, new Intent())
                .toString().contains(launcher.getString(R.string.app_name)));

        // Once the shadow policy manager reports the admin active, the same action locks the
        // keyguard and starts no activity.
        shadowOf(launcher.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        run(launcher, "lock_screen");
        assertTrue(keyguard.isKeyguardLocked());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void theAccessibilityActionsAskForTheServiceThenUseIt() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // Switching the lock mode to the accessibility service makes lock_screen ask for the
        // service instead.
        App.getPrefs().edit().putString("pref_lock_screen_mode", "screen_lock_accessibility").commit();
        run(launcher, "lock_screen");
        // The request shows as a dialog once the main looper runs, and its positive button opens
        // the accessibility settings.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        // Creating and connecting the service lets the actions use it instead of asking again.
        ServiceController<ProjektAccessibilityService> service = Robolectric.buildService(ProjektAccessibilityService.class).create();
        service.get().onServiceConnected();
        run(launcher, "lock_screen");
        run(launcher, "show_recent_apps");
        // Both actions become global actions on the service, in the order they were called.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN, AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(service.get()).getGlobalActionsPerformed());
        service.unbind();
    }

    @Test
    public void customAppsAndShortcutsOpenOrReportWhatIsMissing() throws Exception {
        ActionActivitiesTest.installApp("org.example.mail");
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertTrue(GestureActions.runGestureAction(launcher, "custom_app", "org.example.mail", false, null, false));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals("org.example.mail", opened.getComponent().getPackageName());
        // The app is opened with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // An uninstalled package, or a missing extra, gives false for both custom actions.
        assertFalse(GestureActions.runGestureAction(launcher, "custom_app", "org.example.gone", false, null, false));
        assertFalse(run(launcher, "custom_app"));
        assertFalse(run(launcher, "custom_shortcut"));
        // An intent URI without the closing end token is not carried out.
        assertFalse(GestureActions.runGestureAction(launcher, "custom_shortcut", "#Intent;action=a", false, null, false));
        // a shortcut that no app resolves is dropped, with no crash
        GestureActions.runGestureAction(launcher, "custom_shortcut", "#Intent;action=org.example.NONE;end", false, null, false);
    }
}
