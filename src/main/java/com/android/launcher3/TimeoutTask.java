/*
 * Passes a billing acknowledgement's outcome on to a PaymentFlow: the billing client calls
 * onAcknowledgePurchaseResponse, and the flow receives the response code.
 */
package com.android.launcher3;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import projekt.launcher.payments.PaymentFlow;

/**
 * Hands the outcome of a purchase acknowledgement to the payment flow as its result code. The kind
 * tells which step of the flow the result belongs to (15: the acknowledgement after a verified
 * purchase).
 */
public final class TimeoutTask implements AcknowledgePurchaseResponseListener {
    public final PaymentFlow flow;
    public final int kind;

    public TimeoutTask(PaymentFlow flow, int kind) {
        this.flow = flow;
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // Only the numeric response code goes on and the result's debug message is dropped, so the
        // flow must judge success from the code alone.
        flow.deliverResult(result.getResponseCode());
    }
}
