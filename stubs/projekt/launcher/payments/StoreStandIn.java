/*
 * Fakes the billing client for BillingManager: the static paid flag, shared by every instance and
 * read at startConnection, decides whether setup succeeds and the client is ready. Offers,
 * purchases and query results are posted through a main-looper Handler, so listeners run later on
 * the main thread.
 */
package projekt.launcher.payments;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store's billing service (not on this machine), as the billing client that
 * BillingManager talks to. It answers unpaid: no store answers (BILLING_UNAVAILABLE), so nothing is
 * offered and no purchase is owned. Only a test's own call to setPaid(true) makes it answer as a
 * store where the plus product is bought: the connection succeeds, the asked product is offered,
 * its purchase screen (for the product last offered) returns the purchase and the owned purchases hold it.
 */
public final class StoreStandIn extends BillingClient {
    private static boolean paid;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;
    private String offered;

    public StoreStandIn(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: whether the store answers as one where plus is bought. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        ready = paid;
        BillingResult setup = result(paid ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE);
        handler.post(() -> stateListener.onBillingSetupFinished(setup));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public int getConnectionState() {
        return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                offered = sku;
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                        .put("price", "1.00").put("price_amount_micros", 1000000).put("price_currency_code", "EUR")
                        .put("title", "plus").toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (!owned.isEmpty()) {
            return result(BillingResponseCode.ITEM_ALREADY_OWNED);
        }
        try {
            String sku = offered;
            // Unlike the real client, no purchase screen is shown: the product from the last
            // querySkuDetailsAsync is recorded as bought at once, so that query must come first,
            // or the purchase carries a null productId.
            owned.add(new Purchase(new JSONObject().put("orderId", "GPA.0000").put("packageName", activity.getPackageName())
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", "token-" + sku).put("acknowledged", false).toString(), ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        List<Purchase> bought = new ArrayList<>(owned);
        handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        handler.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        // Unlike the real client, the stored purchase stays unacknowledged; only the result code
        // depends on readiness.
        handler.post(() -> ackListener.onAcknowledgePurchaseResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED)));
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        handler.post(() -> consumeListener.onConsumeResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), params.getPurchaseToken()));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        handler.post(() -> historyListener.onPurchaseHistoryResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), Collections.emptyList()));
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener changeListener) {
        handler.post(() -> changeListener.onPriceChangeConfirmationResult(result(BillingResponseCode.FEATURE_NOT_SUPPORTED)));
    }
}
