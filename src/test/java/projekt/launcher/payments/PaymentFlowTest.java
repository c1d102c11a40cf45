/*
 * Robolectric test of the purchase path: the get-plus dialog's negative button starts the app's
 * PaymentFlow. With no store service in the test, billing ends as BILLING_UNAVAILABLE, the
 * activity that asked is recreated and the flow drops its activity reference.
 */
package projekt.launcher.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.launcher3.AppListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    @Test
    public void theGetPlusDialogsPurchaseStartsTheBuyFlowWhichEndsUnpaidWithoutTheStoreAndRecreates() {
        ActivityController<androidx.appcompat.app.AppCompatActivity> controller =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        Activity activity = controller.get();
        AppListUtils.showGetPlusDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the billing result and the recreation before the checks.
        ShadowLooper.idleMainLooper();

        PaymentFlow flow = App.instance.getManager();
        // The flow's result code records that billing was unavailable.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, flow.resultCode);
        // the activity that asked was recreated to read the state again
        assertNotSame(activity, controller.get());
        // The flow keeps no activity reference once it ends.
        assertNull(flow.activityRef);
    }
}
