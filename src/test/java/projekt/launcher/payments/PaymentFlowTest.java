package projekt.launcher.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.launcher3.PurchaseClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    @Test
    public void thePurchaseButtonStartsTheBuyFlowWhichEndsUnpaidWithoutTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").show();
        new PurchaseClickListener(activity, 0).onClick(dialog, 0);
        ShadowLooper.idleMainLooper();

        PaymentFlow flow = App.instance.getManager();
        assertSame(activity, flow.activityRef.get());
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, flow.resultCode);
    }
}
