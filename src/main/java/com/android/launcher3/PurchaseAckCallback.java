package com.android.launcher3;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONObject;

import projekt.launcher.App;
import projekt.launcher.payments.PaymentFlow;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the server reply to a purchase check. On a matching status it stores the hashed JSON, a
 * flag and the raw JSON, then acknowledges the purchase if needed. Otherwise it records the
 * failure and reports a result code to the flow.
 */
public final class PurchaseAckCallback implements Callback<PurchaseData> {
    public final PaymentFlow flow;
    public final PurchaseState purchaseState;

    public PurchaseAckCallback(PaymentFlow flow, PurchaseState purchaseState) {
        this.flow = flow;
        this.purchaseState = purchaseState;
    }

    @Override
    public final void onResponse(Call<PurchaseData> request,
            Response<PurchaseData> pResp) {
        boolean success = pResp.isSuccessful();
        // Stays true unless the acknowledge branch runs; in that branch the outcome goes to
        // timeoutTask instead of a direct deliverResult here.
        boolean notifyFlow = true;

        if (success) {
            PurchaseData purchaseData = pResp.body();
            AppSettings appSettings = App.prefs.appSettings();
            PurchaseState state = this.purchaseState;
            PaymentFlow paymentFlow = this.flow;
            int expectedStatus = Integer.parseInt(EncodedStrings.decode(-1589728072224L));
            // A status that does not match falls through to setStatusMismatch and the shared
            // deliverResult at the end.
            if (expectedStatus == purchaseData.getStatus()) {
                // Hash the purchase JSON with a random 16-byte salt; the plain bytes are wiped afterwards
                HashScheme.Variant variant = HashScheme.Variant.DEFAULT;
                SecureRandom random = new SecureRandom();
                int maxInputLength = variant.maxInputLength;
                LengthPolicies.Strict lengthPolicy = new LengthPolicies.Strict(maxInputLength);
                HashScheme.Encoder encoder = new HashScheme.Encoder(variant, random, lengthPolicy);
                String json = state.getJson();
                char[] jsonChars = json.toCharArray();
                byte[] inputBytes = null;
                byte[] hashed;
                try {
                    inputBytes = ByteData.fromChars(jsonChars, encoder.charset).bytes;
                    Random saltRandom = encoder.random;
                    // The 16-byte salt comes from the encoder's SecureRandom, so each stored hash
                    // differs even for identical JSON.
                    byte[] salt = new byte[16];
                    saltRandom.nextBytes(salt);
                    hashed = encoder.hash(ByteData.wrap(salt).bytes, inputBytes);
                } finally {
                    // Runs even if hashing throws; wrapNullable covers inputBytes still being null
                    // when the char conversion failed.
                    ByteData.wrapNullable(inputBytes).toMutable().wipe();
                }
                Charset charset = encoder.charset;
                String hashedJson = new String(hashed, charset);
                EncodedStrings.decode(-1873195913760L);
                EncodedStrings.decode(-6395796476448L);
                SharedPreferences preferences = appSettings.getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(EncodedStrings.decode(-6477400855072L), hashedJson);
                // commit writes synchronously. The three values use separate edits, so a crash
                // between them can leave only some stored.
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
                TimeoutTask timeoutTask = new TimeoutTask(paymentFlow, 15);
                // A missing "acknowledged" key counts as already acknowledged, so no acknowledge
                // call is made.
                if (!state.parsedJson.optBoolean("acknowledged", true)) {
                    JSONObject parsedJson = state.parsedJson;
                    // "token" wins over "purchaseToken". With neither present, optString yields an
                    // empty string, which the isEmpty check below reports as INVALID_TOKEN.
                    String token = parsedJson.optString("token", parsedJson.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgeParams params = new AcknowledgeParams();
                    params.purchaseToken = token;
                    EncodedStrings.decode(-4033564463648L);
                    StoreClient client = paymentFlow.billingClient;
                    StoreResult result;
                    // Every branch that cannot start the request hands its result to timeoutTask
                    // straight away.
                    if (!client.isReady()) {
                        result = StoreResults.DISCONNECTED;
                        timeoutTask.onResult(result);
                    } else if (TextUtils.isEmpty(params.purchaseToken)) {
                        StoreLog.warn("BillingClient", "Please provide a valid purchase token.");
                        result = StoreResults.INVALID_TOKEN;
                        timeoutTask.onResult(result);
                    } else if (!client.supportsAcknowledge) {
                        result = StoreResults.UNSUPPORTED;
                        timeoutTask.onResult(result);
                    } else if ((Future) client.runAsync(new AcknowledgeTask(client, params, timeoutTask),
                            30000L, new TimeoutRunnable(timeoutTask, 0), client.getHandler()) == null) {
                        result = client.currentStateResult();
                        timeoutTask.onResult(result);
                    }
                    notifyFlow = false;
                }
                if (notifyFlow) {
                    paymentFlow.deliverResult(Integer.parseInt(EncodedStrings.decode(-2165253689888L)));
                }
                // Skips the final deliverResult, which is only for mismatch and error paths.
                return;
            }
            appSettings.setStatusMismatch(true);
        } else {
            Log.e(EncodedStrings.decode(-2203908395552L),
                    EncodedStrings.decode(-2212498330144L) + pResp.raw().message() + ")");
            App.prefs.appSettings().setRequestFailed(true);
        }
        this.flow.deliverResult(Integer.parseInt(EncodedStrings.decode(-2375707087392L)));
    }

    @Override
    public final void onFailure(Call<PurchaseData> request, Throwable error) {
        // When not enabled, a code is delivered without logging or marking the request as failed.
        if (!AppListUtils.isEnabled(Permissions.current())) {
            flow.deliverResult(Integer.parseInt(EncodedStrings.decode(-2431541662240L)));
            return;
        }
        Log.e(EncodedStrings.decode(-2470196367904L), EncodedStrings.decode(-2478786302496L), error);
        App.prefs.appSettings().setRequestFailed(true);
        flow.deliverResult(Integer.parseInt(EncodedStrings.decode(-2633405125152L)));
    }
}
