/*
 * Owns one BillingManager and is where its results come back. handle keeps the activity weakly and
 * starts a purchase; reset queries the owned purchases again; BillingManager calls deliverResult
 * with the code of any step that ends the flow. deliverResult stores the code in resultCode and
 * posts the follow-up to the main looper. As PurchaseHandler it sends each purchase it is given to
 * verification, and as PurchaseCallback it turns a reported error into a delivered result.
 */
package projekt.launcher.payments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.PurchaseAckCallback;
import com.android.launcher3.PurchaseHandler;
import com.android.launcher3.PurchaseRecord;
import com.android.launcher3.SwitchRunnable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * The purchase manager (App.getManager(), App.getController()): buys the plus product through its
 * BillingManager and holds the result code of the flow. When a result is delivered, the activity
 * that started the purchase is recreated (SwitchRunnable kind 8), so that it reads the new state.
 * A plus purchase that a purchase query finds is sent to the verification server, whose reply
 * PurchaseAckCallback handles; a query without one reports its error code.
 */
public final class PaymentFlow implements PurchaseCallback, PurchaseHandler {
    public final BillingManager billingManager;
    /**
     * Weak, so a pending purchase does not keep a finished activity alive; code reading it must
     * allow for a cleared reference.
     */
    public Reference<Activity> activityRef;
    /**
     * The last code delivered; each delivery overwrites it.
     */
    public int resultCode;

    public PaymentFlow(Context context) {
        billingManager = new BillingManager(context, this);
    }

    /** Starts the in-app purchase of plus from the activity (the get-plus dialog's IAP button). */
    public void handle(Activity activity) {
        activityRef = new WeakReference<>(activity);
        billingManager.launchPurchase(activity);
    }

    /** Checks the owned purchases again (the retry of the verification-error notice). */
    public void reset() {
        billingManager.refreshPurchases(null);
    }

    public void setResultCode(int code) {
        resultCode = code;
    }

    /** The result of a purchase step (connection, purchase screen, verification, acknowledgement). */
    public void deliverResult(int code) {
        setResultCode(code);
        // The code is stored before posting, so the follow-up reads the new value; whichever
        // thread calls deliverResult, the follow-up runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new SwitchRunnable(this, 8));
    }

    @Override
    public void handlePurchase(PurchaseRecord purchase) {
        // Each purchase gets its own request and its own acknowledgement callback, built with this
        // flow and the record.
        new VerificationServerStandIn(purchase).enqueue(new PurchaseAckCallback(this, purchase));
    }

    @Override
    public void onError(int code) {
        deliverResult(code);
    }
}
