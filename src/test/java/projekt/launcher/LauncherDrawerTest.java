/*
 * Drives the drawer and home screen through simulated input. swipe sends a four-event vertical
 * gesture, and launcher marks the intro as seen, installs packages, builds the activity and
 * reloads its model before returning it. The tests cover the drawer's states and glow, its scrim
 * and label colours, the stored Home and Back actions, launches behind the biometric app lock with
 * its relock timeout, and the workspace options popup. passBiometricCheck completes a shown
 * androidx prompt by calling its system success callback, as the platform would.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.biometrics.BiometricManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.biometric.BiometricAccess;
import androidx.biometric.BiometricFragment;
import androidx.preference.Preference;

import com.android.launcher3.RelockTimers;
import com.android.launcher3.GestureActions;
import com.android.launcher3.LauncherViewState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.InterfaceFragment;
import projekt.launcher.fragments.layout.LayoutPagesTest;
import projekt.launcher.views.PassiveGlowView;
import projekt.launcher.views.qsb.DrawerSearchTest;

/** The drawer opened and closed by touch and by the Back and Home buttons, and launches from it behind the app lock. */
@RunWith(RobolectricTestRunner.class)
public class LauncherDrawerTest {
    /** A vertical swipe over the view, from y0 to y1. */
    public static void swipe(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // A down at y0, a move to the midpoint, a move to y1 and an up at y1, 20 ms apart at x =
        // 100; 600 to 100 gives 600, 350, 100, 100.
        float[] ys = {y0, (y0 + y1) / 2, y1, y1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            // Each event is recycled after dispatch, since it is not used again.
            event.recycle();
        }
        // Lets the state change started by the gesture finish before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static ProjektLauncher launcher(String... packages) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit(); // the intro was seen
        for (String pkg : packages) {
            // Installed with its package as its label.
            DrawerSearchTest.install(context, pkg, pkg);
        }
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // Reloads the model so it holds the installed packages before the test reads the drawer.
        launcher.stateHolder.model.reload();
        return launcher;
    }

    @Test
    public void aSwipeUpOpensTheDrawerBelowItsBarWithTheGlowAndASwipeDownOrBackCloseIt() throws Exception {
        ProjektLauncher launcher = launcher("com.example.mail", "com.example.maps");
        PassiveGlowView glow = launcher.findViewById(R.id.passive_glow);
        // Upward swipe on the workspace, from 600 to 100.
        swipe(launcher.workspace, 600, 100);
        assertTrue(launcher.isInState(LauncherViewState.allAppsState));
        // The glow's progress is 1 with the drawer open and back to 0 on the home screen.
        assertEquals(1f, glow.progress, 0f);
        View bar = launcher.findViewById(R.id.search_container_all_apps);
        View list = launcher.appsView.getAppsRecyclerView();
        assertTrue(bar.getBottom() > 0);
        // The list starts at or below the bar's bottom, so the bar never covers it.
        assertTrue(list.getTop() >= bar.getBottom());

        // Downward swipe on the drawer closes it.
        swipe(launcher.appsView, 300, 700);
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        assertEquals(0f, glow.progress, 0f);
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        launcher.onBackPressed();
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        // Back from the drawer returns home without finishing the activity.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void theOpenDrawerHidesTheHomeScreenBehindItsScrimAndLightLabelsThenACustomColourAtItsOpacity() throws Exception {
        ProjektLauncher launcher = launcher("com.example.mail");
        swipe(launcher.workspace, 600, 100);
        // The default scrim is dark grey 0x212121 at alpha 0xEA, 234 of 255.
        assertEquals(0xEA212121, ((ColorDrawable) launcher.appsView.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) launcher.appsView.getAppsRecyclerView().getChildAt(0)).getCurrentTextColor());
        // The dock's search bar and both indicators are fully transparent while the drawer is
        // open.
        for (int id : new int[]{R.id.dock_search_bar, R.id.drawer_indicator, R.id.workspace_page_indicator}) {
            assertEquals(0f, launcher.findViewById(id).getAlpha(), 0f);
        }
        swipe(launcher.appsView, 300, 700);
        // Closing the drawer brings the dock's search bar back to full opacity.
        assertEquals(1f, launcher.findViewById(R.id.dock_search_bar).getAlpha(), 0f);

        App.getPrefs().edit().putBoolean("pref_enable_custom_drawer_background", true)
                .putInt("pref_custom_drawer_background_color", Color.RED).putInt("pref_drawer_opacity_level", 50).commit();
        // A new launcher is built so the changed drawer settings are read.
        launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // Red at opacity 50 gives alpha 255 × 50 / 100 rounded down, 127 or 0x7F, hence
        // 0x7FFF0000.
        assertEquals(0x7FFF0000, ((ColorDrawable) launcher.appsView.getBackground()).getColor());
    }

    @Test
    public void homeAndBackCloseTheDrawerFirstThenRunTheirStoredActions() {
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit(); // the intro was seen
        // Back pressed at home opens the drawer, and Home pressed at home opens the launcher's
        // settings.
        App.getPrefs().prefs.edit().putString("pref_home_down_action", "launcher_settings")
                .putString("pref_back_down_action", "all_apps").commit();
        // the launcher in front has its window's focus
        ActivityController<ProjektLauncher> controller = Robolectric.buildActivity(ProjektLauncher.class).setup().windowFocusChanged(true);
        ProjektLauncher launcher = controller.get();
        // Back on the home screen runs the stored all_apps action.
        launcher.onBackPressed();
        assertTrue(launcher.isInState(LauncherViewState.allAppsState));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The first Home intent only closes the drawer and starts no activity.
        controller.newIntent(home);
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The second Home intent, with the home screen already shown, runs launcher_settings.
        controller.newIntent(home);
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's biometric prompt, shown by the activity, reports a success. */
    public static void passBiometricCheck(androidx.fragment.app.FragmentActivity launcher) {
        // The prompt is found by the androidx fragment's tag; none means no check was asked for.
        BiometricFragment prompt = (BiometricFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag("androidx.biometric.BiometricFragment");
        assertNotNull(prompt);
        // The fragment's view model holds the callback provider, whose platform callback is the
        // one the system would call.
        Object provider = ReflectionHelpers.callInstanceMethod(BiometricAccess.viewModel(prompt), "getAuthenticationCallbackProvider");
        android.hardware.biometrics.BiometricPrompt.AuthenticationCallback system =
                ReflectionHelpers.callInstanceMethod(provider, "getBiometricCallback");
        // The success result is built by reflection, with a null CryptoObject and the int argument
        // 2.
        system.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(
                android.hardware.biometrics.BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, 2)));
        // Idling delivers the success to the launcher, which then starts the app it was holding.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLockedAppStartsAfterTheBiometricCheckAndStaysUnlockedForTheTimeout() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class)))
                .setCanAuthenticate(true);
        // Both apps are locked for 60000 ms once unlocked, and maps, named in its short form, sits
        // in a drawer folder.
        App.getLauncherPrefs().sharedPrefs.edit().putBoolean("fingerprint_lock", true)
                .putStringSet("locked_apps", java.util.Set.of("com.example.mail/com.example.mail.Main", "com.example.maps/com.example.maps.Main"))
                .putString("fingerprint_lock_timeout", "60000")
                .putString("drawer_folders", "[{\"contents\":[{\"componentName\":\"com.example.maps/.Main\",\"itemType\":0}],\"title\":\"Go\"}]").commit();
        ProjektLauncher launcher = launcher("com.example.mail", "com.example.maps");
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        ShadowLooper.idleMainLooper();
        launcher.model.forceReload(-1); // a package change: the list still leaves out the folder's app
        ShadowLooper.idleMainLooper();
        // Only Mail is listed; maps is held by the folder.
        assertEquals(1, launcher.appsView.getAppsRecyclerView().getAdapter().getItemCount());
        View icon = launcher.appsView.getAppsRecyclerView().getChildAt(0);
        icon.performClick();
        // The first click asks for the check and starts nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        passBiometricCheck(launcher);
        // After the success, the held launch of Mail goes ahead.
        assertEquals("com.example.mail", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // unlocked for the timeout: no check
        icon.performClick();
        // Within the timeout Mail starts with no new check.
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
        // a locked app in a drawer folder, which the model filled after the drawer was made, asks too
        android.view.ViewGroup folder = launcher.appsView.findViewWithTag(launcher.appsView.drawerFolders.get(0));
        // The first click opens the folder; the click after it, on the first child of its second
        // child, reaches maps' icon.
        folder.getChildAt(0).performClick();
        ((android.view.ViewGroup) folder.getChildAt(1)).getChildAt(0).performClick();
        // Maps was never unlocked, so its launch waits on the check even though Mail is unlocked.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // a new timeout relocks every app, for the gestures' custom_app too
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        InterfaceFragment page = LayoutPagesTest.open(settings, R.id.interfaceFragment);
        Preference timeout = page.findPreference("fingerprint_lock_timeout");
        // The listener accepts "0", and the change empties RelockTimers.timers, so Mail is locked
        // again.
        assertTrue(timeout.callChangeListener("0"));
        assertTrue(RelockTimers.timers.isEmpty());
        GestureActions.runGestureAction(launcher, "custom_app", "com.example.mail", false, null, false);
        ShadowLooper.idleMainLooper();
        // The custom_app gesture for Mail goes through the lock too and starts nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void theOptionsPopupShowsTheOverviewEditorsItemsInOrderAndIconpackShowsThePanel() throws Exception {
        // Each entry is name:position in an unordered set; the popup sorts by the number, so
        // settings (0), icon pack (1), wallpaper (2).
        App.getPrefs().prefs.edit().putStringSet("key_overview_items", new java.util.HashSet<>(
                java.util.List.of("iconpack:1", "wallpaper:2", "settings:0"))).commit();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // A long click on the workspace shows the options popup.
        assertTrue(launcher.workspace.performLongClick());
        android.view.Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(3, menu.size());
        assertEquals(launcher.getString(R.string.settings_button_text), menu.getItem(0).getTitle());
        assertEquals(launcher.getString(R.string.icon_pack_button_text), menu.getItem(1).getTitle());
        assertEquals(launcher.getString(R.string.wallpaper_button_text), menu.getItem(2).getTitle());

        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        // The panel appears asynchronously, so the test polls up to 100 times with 20 ms sleeps,
        // about two seconds, idling the looper each time.
        for (int i = 0; i < 100 && launcher.iconPackPanel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, launcher.iconPackPanel.getVisibility());
        // on a plain background, clear of the drawer indicator below it
        assertTrue(launcher.iconPackPanel.getBackground() instanceof ColorDrawable);
        // The panel's bottom, with its translation, stays at or above the drawer indicator's top.
        assertTrue(launcher.iconPackPanel.getBottom() + launcher.iconPackPanel.getTranslationY()
                <= launcher.findViewById(R.id.drawer_indicator).getTop());
    }
}
