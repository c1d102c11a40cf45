/*
 * Checks how features behind plus behave in the settings for unpaid and paid users, under
 * Robolectric. Each test starts ProjektLauncher and then SettingsActivity through settings(). It
 * finds preferences on the page the nav host currently shows, clicks them, and idles the main
 * looper so posted work (dialogs, started activities, recreations) has run before it asserts.
 * Dialogs are read back with ShadowDialog.getLatestDialog, so each check sees only the most recent
 * one. The paid flag and the refused-code property are global, which is why unpaidAgain resets
 * both after every test.
 */
package projekt.launcher.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.launcher3.AppListUtils;
import com.android.launcher3.PlusPackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

/** The pro gate on the settings pages, and the purchase of plus up to the verification server's answer. */
@RunWith(RobolectricTestRunner.class)
public class ProPurchaseTest {
    /** The hidden result code that the flow delivers when the server refuses (a number in this run). */
    private static final String REFUSED_CODE = "EncodedStrings.-2375707087392";

    /**
     * Runs after every test, so a test that marks the purchase paid or sets the refused code
     * cannot carry that into the next test.
     */
    @After
    public void unpaidAgain() {
        StoreStandIn.setPaid(false);
        System.clearProperty(REFUSED_CODE);
    }

    /**
     * The launcher activity is set up before the settings activity. The controller is returned
     * rather than the activity so a test can compare controller.get() before and after a recreate.
     */
    private static ActivityController<SettingsActivity> settings() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        return Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    /**
     * The page is the primary navigation fragment of the nav host's child fragment manager. It
     * changes once a click navigates, so callers look it up again after idling the looper rather
     * than keeping the old reference.
     */
    private static PreferenceFragmentCompat page(SettingsActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Reads the body of an alert through the platform message view id; a dialog without that view
     * makes this throw instead of returning text.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Covers four things on the gestures page: the swipe-up title is tinted, its change is vetoed,
     * the upsell's positive button opens the store listing for the plus package, and the neutral
     * button recreates the activity.
     */
    @Test
    public void anUnpaidUserSeesTheGesturesGreyedAndTheirClickOffersPlus() {
        ActivityController<SettingsActivity> controller = settings();
        SettingsActivity activity = controller.get();
        Preference home = page(activity).findPreference("home_gestures");
        home.performClick();
        // Without this idle the navigation to the gestures page has not happened yet, and page()
        // would still return the home page.
        ShadowLooper.idleMainLooper();
        Preference swipeUp = page(activity).findPreference("pref_swipe_up_action");
        // Only the first character is searched, and exactly one colour span is expected there,
        // which is the grey tint on the title.
        ForegroundColorSpan[] grey = ((Spanned) swipeUp.getTitle()).getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(1, grey.length);
        // A false result means the preference refuses to store the new value "none" while unpaid.
        assertFalse(swipeUp.callChangeListener("none"));

        swipeUp.performClick();
        AlertDialog upsell = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pro_title_description), message(upsell));
        upsell.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + PlusPackageInfo.INSTANCE.packageName, store.getDataString());

        // its refresh button reads the state again by recreating the page
        swipeUp.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Recreation gives the controller a new activity instance, so an identity comparison shows
        // the page was rebuilt.
        assertTrue(controller.get() != activity);
    }

    /**
     * The negative button of the home page's get-plus dialog starts the in-app purchase. With
     * nothing bought, the manager's resultCode ends at BILLING_UNAVAILABLE.
     */
    @Test
    public void theHomePagesGetPlusOpensTheDialogWhoseInAppPurchaseEndsUnpaid() {
        SettingsActivity activity = settings().get();
        page(activity).findPreference("home_get_plus").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.home_category_get_plus_dialog_summary), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the store answers as it does for everyone unpaid: billing unavailable, nothing bought
        assertEquals(com.android.billingclient.api.BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                App.instance.getManager().resultCode);
    }

    /**
     * Installing an enabled package under the plus package name makes the dialog's positive button
     * lead to the play-failed dialog. That dialog's negative button opens the store page, and once
     * activities must resolve it shows a toast instead.
     */
    @Test
    public void withThePlusAppPresentTheGetPlusStoreButtonExplainsAndItsRetryOpensTheStore() {
        PackageInfo plus = new PackageInfo();
        plus.packageName = PlusPackageInfo.INSTANCE.packageName;
        plus.applicationInfo = new ApplicationInfo();
        plus.applicationInfo.packageName = plus.packageName;
        plus.applicationInfo.enabled = true;
        shadowOf(App.instance.getPackageManager()).installPackage(plus);
        SettingsActivity activity = settings().get();
        AppListUtils.showGetPlusDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.home_category_get_plus_play_failed_summary), message(failed));
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + plus.packageName, shadowOf(activity).getNextStartedActivity().getDataString());
        // with no app for the store page the retry tells so
        shadowOf(activity.getApplication()).checkActivities(true);
        // The same failed dialog is clicked a second time, so its button still works after the
        // first store launch.
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.activity_not_available), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With checkActivities(true), Robolectric only starts intents that some activity resolves.
     * Here the market intent resolves to nothing, and the flow reports this with the
     * activity_not_available toast instead of failing.
     */
    @Test
    public void withoutAStoreAppTheGetPlusStoreButtonTellsSo() {
        SettingsActivity activity = settings().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        page(activity).findPreference("home_get_plus").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.activity_not_available), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A paid store and the refused code "6" take the purchase through the server check. The flow
     * ends with resultCode 6 and drops its activity reference. The buying activity is recreated
     * and shows the verification error notice, and the notice's retry sets the error flag again.
     */
    @Test
    public void aPaidPurchaseIsSentToTheServerWhoseRefusalShowsTheVerificationErrorAfterRecreate() {
        StoreStandIn.setPaid(true);
        System.setProperty(REFUSED_CODE, "6");
        ActivityController<SettingsActivity> controller = settings();
        SettingsActivity first = controller.get();
        AppListUtils.showGetPlusDialog(first);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        PaymentFlow flow = App.instance.getManager();
        assertEquals(6, flow.resultCode);
        // The flow holds no reference to the buying activity once it has finished.
        assertNull(flow.activityRef);
        // the activity that bought was recreated, and it shows the notice of the failed check once
        assertTrue(controller.get() != first);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.plus_verification_error_message), message(notice));
        // The flag reads false once the notice has been shown, which is what keeps the notice from
        // showing on the next open.
        assertFalse(App.getAppSettings().getHasPlusVerificationError());

        // its retry checks the owned purchase again, which the server refuses again
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The second refusal is recorded in the stored flag; this test asserts no new dialog for
        // it.
        assertTrue(App.getAppSettings().getHasPlusVerificationError());
    }

    /**
     * Setting the status mismatch before the settings open leads to the verification-failed
     * notice. Afterwards getPlusVerificationFailed reads false, so it is shown only once.
     */
    @Test
    public void aFailedVerificationIsToldOnceWhenTheSettingsOpen() {
        App.getAppSettings().setStatusMismatch(true);
        SettingsActivity activity = settings().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.plus_verification_failed_message), message(notice));
        assertFalse(App.getAppSettings().getPlusVerificationFailed());
    }
}
