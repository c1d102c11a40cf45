/*
 * Holds the status returned for a purchase.
 */
package com.android.launcher3;

/** The purchase-check server's reply to a purchase (PurchaseAckCallback compares its status). */
public final class PurchaseData {
    /**
     * Public, so it can be written directly as well as read through getStatus.
     */
    public int status;

    public int getStatus() {
        return status;
    }
}
