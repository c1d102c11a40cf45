/*
 * Drives IconSettingsHandler.onPurchasesUpdated and PurchaseAckCallback.onResponse with hand-built
 * purchases and replies. It then reads PaymentFlow.resultCode and the verification flags in the
 * app settings. Each test sets system properties named by CODES and expects the result code to
 * equal a number set there. The properties are cleared after each test so their values never reach
 * another test.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import projekt.launcher.App;
import projekt.launcher.payments.PaymentFlow;
import retrofit2.Response;

/** The rules of the purchase check: which purchase is sent to the server, and a reply of another status. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest {
    /**
     * Names of the system properties the tests set; clearCodes removes every one of them after
     * each test.
     */
    private static final String[] CODES = {"EncodedStrings.-4660629688864", "EncodedStrings.-1589728072224", "EncodedStrings.-2375707087392"};

    @After
    public void clearCodes() {
        for (String code : CODES) {
            // System properties are global to the JVM, so one left set would change the outcome of
            // later tests.
            System.clearProperty(code);
        }
    }

    /**
     * The purchase JSON carries only a product id, a purchase state and the token "t".
     */
    private static PurchaseRecord purchase(String product, int state) throws Exception {
        return new PurchaseRecord(new JSONObject().put("productId", product).put("purchaseState", state)
                .put("purchaseToken", "t").toString(), "");
    }

    @Test
    public void aPendingPlusPurchaseOrAnotherProductIsNotSentToTheServerButReportsTheErrorCode() throws Exception {
        System.setProperty(CODES[0], "5");
        PaymentFlow flow = App.instance.getManager();
        String plus = EncodedStrings.get(-4587615244832L);
        // The same PaymentFlow is passed twice. The batch holds the plus product in state 4 and
        // another product in state 0; neither may be sent, and the result code must become 5, the
        // value set under CODES[0].
        new IconSettingsHandler(flow, flow).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Arrays.asList(purchase(plus, 4), purchase("another.product", 0)));
        // Runs the work posted to the main looper before the asserts read its effects.
        ShadowLooper.idleMainLooper();
        assertEquals(5, flow.resultCode);
        assertFalse(App.getAppSettings().getHasPlusVerificationError());
    }

    @Test
    public void aServerReplyOfAnotherStatusMarksTheVerificationFailed() throws Exception {
        System.setProperty(CODES[1], "1");
        System.setProperty(CODES[2], "6");
        PaymentFlow flow = App.instance.getManager();
        PurchaseData reply = new PurchaseData();
        // Status 0 is the "other status" of the test name, and it must mark the verification as
        // failed.
        reply.status = 0;
        // No Call is passed; Response.success wraps the reply as a successful HTTP response.
        new PurchaseAckCallback(flow, purchase(EncodedStrings.get(-4587615244832L), 0)).onResponse(null, Response.success(reply));
        assertTrue(App.getAppSettings().getPlusVerificationFailed());
        // 6 is the value set under CODES[2].
        assertEquals(6, flow.resultCode);
    }
}
