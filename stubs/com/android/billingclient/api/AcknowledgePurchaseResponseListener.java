// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (the billing service is not available here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
