/*
 * Receives a found purchase as a PurchaseRecord.
 */
package com.android.launcher3;

/** Takes the purchase of the plus product that a purchase query found. */
public interface PurchaseHandler {
    void handlePurchase(PurchaseRecord purchase);
}
