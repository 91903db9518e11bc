package com.welvelix.ui.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/** What Play offers in the tests: the catalog's three subscriptions, and purchases the test makes. */
final class PlayStore {
    static final String YEARLY_TRIAL = "messageone.subscription_1y_01";
    static final String YEARLY = "messageone.subscription_1y_02";
    static final String MONTHLY = "messageone.subscription_1m_01";

    private PlayStore() {
    }

    /** Play offers the three subscriptions in US dollars; the trial one also has a 3-day free-trial offer. */
    static void offerCatalog() throws JSONException {
        BillingClient.addProduct(product(YEARLY_TRIAL, "P1Y", 29_990_000L, true));
        BillingClient.addProduct(product(YEARLY, "P1Y", 19_990_000L, false));
        BillingClient.addProduct(product(MONTHLY, "P1M", 4_990_000L, false));
    }

    static ProductDetails product(String id, String period, long micros, boolean trial) throws JSONException {
        String recurring = "{\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\",\"billingPeriod\":\"" + period + "\"}";
        String offers = "{\"basePlanId\":\"base\",\"offerIdToken\":\"" + id + ".base\",\"pricingPhases\":[" + recurring + "]}";
        if (trial) {
            offers += ",{\"basePlanId\":\"base\",\"offerId\":\"trial\",\"offerIdToken\":\"" + id + ".trial\",\"pricingPhases\":["
                    + "{\"priceAmountMicros\":0,\"priceCurrencyCode\":\"USD\",\"billingPeriod\":\"P3D\"}," + recurring + "]}";
        }
        return new ProductDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"subscriptionOfferDetails\":[" + offers + "]}");
    }

    /** A purchase of the product signed by someone other than Play: its signature cannot verify with the app's key. */
    static Purchase unsignedPurchase(String productId) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA.0000-1\",\"productId\":\"" + productId + "\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "c2lnbmVkIGVsc2V3aGVyZQ==");
    }
}
