/*
 * Handles the server's reply to a purchase check and turns it into a result code for the payment
 * flow. When the HTTP call succeeds and the body's status equals the expected value, it stores a
 * bcrypt hash of the purchase JSON, a flag and the raw JSON in app preferences. It then either
 * starts a billing acknowledgement or reports a code at once. A status mismatch, an HTTP error or
 * a transport failure is recorded in app settings and reported with a code, and a failure while
 * offline gets its own code.
 */
package com.android.launcher3;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONObject;

import at.favre.lib.bytes.Bytes;
import at.favre.lib.crypto.bcrypt.BCrypt;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategies;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategy;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

import projekt.launcher.App;
import projekt.launcher.payments.PaymentFlow;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public final class PurchaseAckCallback implements Callback<PurchaseData> {
    /** The bcrypt cost of the stored purchase hash. */
    private static final int HASH_COST = 10;
    /**
     * Gets one deliverResult call per reply, except when an acknowledgement hands that report to
     * the timeout task.
     */
    public final PaymentFlow flow;
    /**
     * Supplies the purchase JSON, as text for hashing and storage and as a parsed object for the
     * acknowledgement fields.
     */
    public final PurchaseRecord purchaseState;

    public PurchaseAckCallback(PaymentFlow flow, PurchaseRecord purchaseState) {
        this.flow = flow;
        this.purchaseState = purchaseState;
    }

    @Override
    public final void onResponse(Call<PurchaseData> request,
            Response<PurchaseData> pResp) {
        boolean success = pResp.isSuccessful();
        // Cleared only when an acknowledgement starts, because its listener then owns the report
        // to the flow.
        boolean notifyFlow = true;

        if (success) {
            PurchaseData purchaseData = pResp.body();
            AppSettings appSettings = App.getAppSettings();
            PurchaseRecord state = this.purchaseState;
            PaymentFlow paymentFlow = this.flow;
            int expectedStatus = Integer.parseInt(EncodedStrings.decode(-1589728072224L));
            // On a mismatch all storage is skipped and control drops to the shared report at the
            // end.
            if (expectedStatus == purchaseData.getStatus()) {
                // Hash the purchase JSON with a random 16-byte salt; the plain bytes are wiped afterwards
                BCrypt.Version variant = BCrypt.Version.VERSION_2A;
                SecureRandom random = new SecureRandom();
                LongPasswordStrategy lengthPolicy = LongPasswordStrategies.strict(variant);
                BCrypt.Hasher encoder = BCrypt.with(variant, random, lengthPolicy);
                String json = state.getJson();
                char[] jsonChars = json.toCharArray();
                byte[] inputBytes = null;
                byte[] hashed;
                try {
                    // The JSON's UTF-8 bytes are the bcrypt password, and the strict policy
                    // rejects input longer than bcrypt accepts instead of cutting it.
                    inputBytes = Bytes.from(jsonChars, StandardCharsets.UTF_8).array();
                    Random saltRandom = random;
                    byte[] salt = new byte[16];
                    saltRandom.nextBytes(salt);
                    // Cost 10 means 2^10 key-expansion rounds. The result is the full bcrypt
                    // string, salt included, as bytes, which is why it is turned back into text
                    // below.
                    hashed = encoder.hash(HASH_COST, Bytes.wrap(salt).array(), inputBytes);
                } finally {
                    // The null-safe wrap lets the wipe run even when encoding failed before
                    // inputBytes was set.
                    Bytes.wrapNullSafe(inputBytes).mutable().wipe();
                }
                Charset charset = StandardCharsets.UTF_8;
                String hashedJson = new String(hashed, charset);
                EncodedStrings.decode(-1873195913760L);
                EncodedStrings.decode(-6395796476448L);
                SharedPreferences preferences = appSettings.getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(EncodedStrings.decode(-6477400855072L), hashedJson);
                // Each write uses its own editor and a synchronous commit, so the value is saved
                // before the next step runs.
                editor.commit();
                SharedPreferences flagPreferences = appSettings.getPreferences();
                SharedPreferences.Editor flagEditor = flagPreferences.edit();
                flagEditor.putBoolean(EncodedStrings.decode(-6670674383392L), true);
                flagEditor.commit();
                String rawJson = state.getJson();
                EncodedStrings.decode(-7658516861472L);
                SharedPreferences jsonPreferences = appSettings.getPreferences();
                SharedPreferences.Editor jsonEditor = jsonPreferences.edit();
                jsonEditor.putString(EncodedStrings.decode(-7740121240096L), rawJson);
                jsonEditor.commit();
                // Built before the check below but used only as the acknowledgement listener.
                TimeoutTask timeoutTask = new TimeoutTask(paymentFlow, 15);
                // A purchase JSON without an acknowledged field counts as acknowledged, so no call
                // is made.
                if (!state.json.optBoolean("acknowledged", true)) {
                    JSONObject parsedJson = state.json;
                    String token = parsedJson.optString("token", parsedJson.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    EncodedStrings.decode(-4033564463648L);
                    BillingClient client = paymentFlow.billingManager.client;
                    // The billing library hands every outcome to timeoutTask: a client that is not
                    // ready, an empty token or an unsupported call as well as the reply.
                    client.acknowledgePurchase(params, timeoutTask);
                    notifyFlow = false;
                }
                if (notifyFlow) {
                    // Reached only when no acknowledgement was started.
                    paymentFlow.deliverResult(Integer.parseInt(EncodedStrings.decode(-2165253689888L)));
                }
                return;
            }
            // Records the mismatch, then reports through the final deliverResult.
            appSettings.setStatusMismatch(true);
        } else {
            Log.e(EncodedStrings.decode(-2203908395552L),
                    EncodedStrings.decode(-2212498330144L) + pResp.raw().message() + ")");
            App.getAppSettings().setRequestFailed(true);
        }
        this.flow.deliverResult(Integer.parseInt(EncodedStrings.decode(-2375707087392L)));
    }

    @Override
    public final void onFailure(Call<PurchaseData> request, Throwable error) {
        // Offline failures are checked first and report their own code without logging or setting
        // the request-failed flag.
        if (!AppListUtils.isNetworkConnected(App.getInstance())) {
            flow.deliverResult(Integer.parseInt(EncodedStrings.decode(-2431541662240L)));
            return;
        }
        Log.e(EncodedStrings.decode(-2470196367904L), EncodedStrings.decode(-2478786302496L), error);
        App.getAppSettings().setRequestFailed(true);
        flow.deliverResult(Integer.parseInt(EncodedStrings.decode(-2633405125152L)));
    }
}
