/*
 * Receives Play Billing's result for an acknowledge request and only logs it. Code 0, which is
 * BillingClient's OK, is logged as debug, and any other code is logged as an error that includes
 * the code. The class holds no state, so the single DEFAULT instance can serve every request.
 */
package callbacks;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import logging.Logger3;

/**
 * Logs Play's answer to acknowledging a purchase.
 */
public final class StaticCallbacks implements AcknowledgePurchaseResponseListener {
    public static final StaticCallbacks DEFAULT = new StaticCallbacks();
    private static final Logger3 LOG = new Logger3("StaticCallbacks");

    private StaticCallbacks() {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            LOG.debug("AcknowledgePurchase success");
        } else {
            LOG.error("AcknowledgePurchase failed: " + billingResult.getResponseCode(), null);
        }
    }
}
