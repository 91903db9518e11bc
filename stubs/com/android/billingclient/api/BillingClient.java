// Stand-in for Google Play Billing's BillingClient (the billing service is not available here).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers at once, on the caller's thread. It knows no products and holds no purchases until a
 * test adds them with its own calls (addProduct, approveNextPurchase); a billing flow ends
 * unpaid (USER_CANCELED) unless a test approved the next purchase.
 */
public final class BillingClient {
    private static final Map<String, ProductDetails> PRODUCTS = new LinkedHashMap<>();
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static Purchase approvedPurchase;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored; this client never reaches a Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test call: Play offers this product from now on. */
    public static synchronized void addProduct(ProductDetails productDetails) {
        PRODUCTS.put(productDetails.getProductId(), productDetails);
    }

    /** Test call: the next billing flow is paid with this purchase, which the user then holds. */
    public static synchronized void approveNextPurchase(Purchase purchase) {
        approvedPurchase = purchase;
    }

    /** Test call: forget all products and purchases. */
    public static synchronized void reset() {
        PRODUCTS.clear();
        PURCHASES.clear();
        approvedPurchase = null;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = PRODUCTS.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = approvedPurchase;
            approvedPurchase = null;
            if (purchase != null) {
                PURCHASES.add(purchase);
            }
        }
        BillingResult ok = new BillingResult(BillingResponseCode.OK, "");
        if (purchase == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid"), null);
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(ok, purchases);
        }
        return ok;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> held = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : PURCHASES) {
                for (String productId : purchase.getProducts()) {
                    ProductDetails details = PRODUCTS.get(productId);
                    // A held purchase is returned only if its product was added with addProduct
                    // and has the asked type. Play Billing needs no product details to list
                    // purchases.
                    if (details != null && details.getProductType().equals(params.productType)) {
                        held.add(purchase);
                        break;
                    }
                }
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), held);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // The params are never read; every acknowledgement here answers OK.
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A client built without a listener is accepted here, whereas Play Billing's build throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
