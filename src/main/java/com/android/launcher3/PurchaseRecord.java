/*
 * Extends the billing library's purchase with a parsed JSON object and renamed accessors.
 */
package com.android.launcher3;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing library reports it, under the member names that its readers use
 * (IconSettingsHandler.onPurchasesUpdated): the product ids and the parsed purchase JSON.
 */
public class PurchaseRecord extends Purchase {
    public final JSONObject json;

    public PurchaseRecord(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
        // The JSON is parsed once here; malformed text throws JSONException, so no record is
        // built.
        this.json = new JSONObject(originalJson);
    }

    /** The purchase JSON as the store sent it. */
    public String getJson() {
        // Returns the raw text that the record was built from, unchanged.
        return getOriginalJson();
    }

    public List<String> getProductIds() {
        // Returns the purchase's product ids as reported by getSkus.
        return getSkus();
    }
}
