/*
 * PaymentFlow implements this and passes the code to deliverResult.
 */
package projekt.launcher.payments;

/** Told when a purchase query found no plus purchase, with the code to report. */
public interface PurchaseCallback {
    void onError(int code);
}
