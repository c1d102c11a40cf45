/*
 * Tests dialog handling around the settings screen. openSettingsNotice sets up a launcher and then
 * SettingsActivity, returns the newest dialog and passes the activity back through a one-slot
 * array. Flags set on the app settings before the activity starts decide which Plus verification
 * notice appears, and the assertions show each flag is cleared once its notice shows. The other
 * tests open the accent colour dialog through navigation and call the shared button listeners
 * directly.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogActionsTest {
    private static AlertDialog openSettingsNotice(SettingsActivity[] out) {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        out[0] = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The cast assumes the dialog shown last during setup is an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the title from the AlertDialog's own alertTitle view, so it is compared as plain text.
     */
    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void aFailedPlusVerificationOffersARetryOnceAndAMismatchAnOk() {
        App.getAppSettings().setRequestFailed(true);
        SettingsActivity[] settings = new SettingsActivity[1];
        AlertDialog retry = openSettingsNotice(settings);
        assertEquals(settings[0].getString(R.string.plus_verification_error_title), title(retry));
        // Showing the notice already cleared the error flag, so the notice appears once per
        // failure.
        assertFalse(App.getAppSettings().getHasPlusVerificationError());
        // the retry checks the purchases again and closes the notice
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the dialog's state is
        // read.
        ShadowLooper.idleMainLooper();
        assertFalse(retry.isShowing());

        App.getAppSettings().setStatusMismatch(true);
        AlertDialog ok = openSettingsNotice(settings);
        assertEquals(settings[0].getString(R.string.plus_verification_failed_title), title(ok));
        // Likewise, the mismatch flag is cleared as soon as its notice shows.
        assertFalse(App.getAppSettings().getPlusVerificationFailed());
        ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ok.isShowing());
    }

    @Test
    public void theAccentColourOpensAThemedDialogWhoseResetForgetsTheColour() {
        // A stored accent colour gives the reset something to remove.
        App.getPrefs().edit().putInt("pref_launcher_accent_color", 0xff3366cc).commit();
        SettingsActivity[] settings = new SettingsActivity[1];
        openSettingsNotice(settings);
        NavHostFragment host = (NavHostFragment) settings[0].getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(R.id.colorFragment);
        // Navigation completes on the main looper, so the colours fragment exists only after
        // idling.
        ShadowLooper.idleMainLooper();
        // The host's primary navigation fragment is the page that was just navigated to.
        PreferenceFragmentCompat colors = (PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment();
        colors.findPreference("pref_launcher_accent_color").performClick();
        ThemedMaterialDialog dialog = (ThemedMaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(colors.findPreference("pref_launcher_accent_color").getTitle().toString(),
                ((TextView) dialog.dialogLayout.findViewById(R.id.md_text_title)).getText().toString());
        // The button at index 3 is the one whose click must close the dialog and remove the stored
        // key.
        DialogActions.getActionButton(dialog, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(App.getPrefs().contains("pref_launcher_accent_color"));
    }

    @Test
    public void theCancelButtonCancelsWhileTheOtherButtonsOnlyDismiss() {
        SettingsActivity[] settings = new SettingsActivity[1];
        openSettingsNotice(settings);
        AtomicBoolean cancelled = new AtomicBoolean();
        AlertDialog dialog = new AlertDialog.Builder(settings[0]).setTitle("t")
                .setOnCancelListener(d -> cancelled.set(true)).show();
        // OPEN_SETTINGS dismisses the dialog without firing its cancel listener.
        DialogButtonClickListener.OPEN_SETTINGS.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(cancelled.get());
        // The same dialog is shown again, so CANCEL runs with the same listener still set.
        dialog.show();
        // CANCEL fires onCancel, which is what separates it from a plain dismiss.
        DialogButtonClickListener.CANCEL.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(cancelled.get());
    }
}
