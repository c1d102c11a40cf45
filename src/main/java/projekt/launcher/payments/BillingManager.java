/*
 * Every request goes through whenConnected. A ready client runs the request at once; otherwise the
 * client connects first and runs it only when setup succeeds, and a failed setup sends its
 * response code to PaymentFlow.deliverResult instead. launchPurchase looks up the details of the
 * single plus product and opens the purchase screen from them. refreshPurchases asks for the owned
 * in-app purchases and passes them to onPurchasesUpdated. That method turns each purchase into a
 * PurchaseRecord for IconSettingsHandler, and the manager also hands itself to the client at
 * construction.
 */
package projekt.launcher.payments;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.launcher3.EncodedStrings;
import com.android.launcher3.IconSettingsHandler;
import com.android.launcher3.PurchaseRecord;
import com.android.launcher3.SettingsChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * The purchase side of PaymentFlow, on the billing library's client (here the store's stand-in): the
 * purchase screen of the plus product and the query of owned purchases, whose purchases go to the
 * purchase check (IconSettingsHandler). Each request first connects the client; a connection that
 * fails (as where no store service is installed) delivers its response code to the flow.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    private final PaymentFlow flow;
    public final BillingClient client;

    public BillingManager(Context context, PaymentFlow flow) {
        this.flow = flow;
        // The client is created once and reused by every later request.
        this.client = new StoreStandIn(this);
    }

    /** The plus product's id: the hidden id that IconSettingsHandler compares the purchases with. */
    static String plusSku() {
        return EncodedStrings.get(-4587615244832L);
    }

    private void whenConnected(Runnable request) {
        // A ready client skips the connection step, so repeated requests do not connect again.
        if (client.isReady()) {
            request.run();
            return;
        }
        // The request is held by this listener and runs later, only from the setup callback.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Only OK runs the request; any other code, such as BILLING_UNAVAILABLE, goes to
                // deliverResult and the request is dropped.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    request.run();
                } else {
                    flow.deliverResult(result.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Opens the store's purchase screen for the plus product. */
    public void launchPurchase(Activity activity) {
        // The query asks for the single plus id as an INAPP product.
        whenConnected(() -> client.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(plusSku()))
                .setType(BillingClient.SkuType.INAPP).build(), (result, details) -> {
            // A non-OK code, a null list or an empty list all end the flow here. An empty list can
            // arrive with OK, and deliverResult then receives OK.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || details == null || details.isEmpty()) {
                flow.deliverResult(result.getResponseCode());
                return;
            }
            // Opens the purchase screen; an item already owned reads the owned purchases again.
            new SettingsChangeListener(this, activity, 0).launchBillingFlow(result, details);
        }));
    }

    /** Asks for the owned purchases and hands them to the purchase check; then runs done, if given. */
    public void refreshPurchases(Runnable done) {
        // The owned purchases go through the same onPurchasesUpdated path as purchase updates, and
        // done runs afterwards whatever the result was.
        whenConnected(() -> client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            onPurchasesUpdated(result, purchases);
            // PaymentFlow.reset passes null, so there nothing follows the purchase check.
            if (done != null) {
                done.run();
            }
        }));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        List<PurchaseRecord> records = new ArrayList<>();
        // A null list yields an empty record list, which still reaches the purchase check together
        // with the result.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                try {
                    // Each record keeps the purchase's raw JSON and signature as the store sent
                    // them; a purchase whose JSON the record cannot parse is left out, and the
                    // others still go through.
                    records.add(new PurchaseRecord(purchase.getOriginalJson(), purchase.getSignature()));
                } catch (JSONException e) {
                    // The library parsed this JSON already.
                }
            }
        }
        // A new handler is made for every update, and flow fills both of its roles, because
        // PaymentFlow implements both PurchaseCallback and PurchaseHandler.
        new IconSettingsHandler(flow, flow).onPurchasesUpdated(result, records);
    }
}
