/*
 * Wraps one shared BillingClient for subscription products. querySkus reads a catalog JSON, asks
 * Play for the listed subscriptions and turns each into a Sku through buildSku, which also records
 * the product in skuDetails and skus for later buildRevenueData calls. pay stores the caller's
 * callback and scene by product id and launches the purchase flow, while queryPurchases keeps only
 * held subscriptions whose signature verifies and then loads their product details. Each of these
 * first goes through connect, which runs the work at once on a ready client or after a successful
 * setup, and otherwise runs its failure branch.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuSelection;
import com.welvelix.license.business.model.SkuType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.adapters.DispatchingCallback;
import app.license.billing.PlaySkuDetailInfo;
import app.license.billing.PriceInfo;
import app.license.billing.ProductInfo;
import app.license.billing.Sku;
import app.license.billing.SubscriptionProductInfo;
import license.LicenseConfig;
import logging.Logger3;
import revenue.IapRevenueData;

/**
 * The app's side of Play Billing: loads the catalog's products with their prices, runs a purchase
 * and reads the purchases the user holds. Results reach the callbacks on the main thread.
 */
public final class IabController {
    public static final Logger3 LOG = new Logger3("IabController");
    /**
     * Set on the first getInstance call and reused afterwards; it holds the application context,
     * so it keeps no activity alive.
     */
    public static IabController instance;

    public final Context context;
    /**
     * Built once in the constructor; connect opens its connection lazily before each request.
     */
    public final BillingClient billingClient;
    /** Purchase callbacks waiting for Play, by product id; the purchase listener takes each once. */
    public final Map<String, PayCallback> payCallbacks = new HashMap<>();
    /** The scene each waiting purchase was started from, by product id. */
    public final Map<String, String> scenes = new HashMap<>();
    /** The loaded products, by id. */
    public final Map<String, ProductInfo> skuDetails = new HashMap<>();
    /**
     * Every Sku that buildSku returns, by id; buildRevenueData reads it for the currency and the
     * discount flag.
     */
    private final Map<String, Sku> skus = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IabController(Context context) {
        this.context = context;
        Listener listener = new DispatchingCallback(this, 0);
        this.billingClient = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
    }

    /**
     * Synchronized so two threads calling at once cannot build two clients; only the first
     * caller's context is used, reduced to its application context, and later contexts are
     * ignored.
     */
    public static synchronized IabController getInstance(Context context) {
        if (instance == null) {
            instance = new IabController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Loads the products of a catalog ({"iab_product_items": [...], "recommended_iab_item_id"}) in
     * catalog order; products Play does not offer are left out. The selection points at the
     * recommended product, or is -1 when it is not in the list.
     */
    public void querySkus(String catalogJson, QueryCallback callback) {
        // Declared outside the try as finals so the asynchronous details callback below can read
        // the parsed catalog.
        final JSONArray items;
        final String recommendedId;
        try {
            JSONObject catalog = new JSONObject(catalogJson);
            items = catalog.getJSONArray("iab_product_items");
            recommendedId = catalog.optString("recommended_iab_item_id");
        } catch (JSONException e) {
            LOG.error("Bad product catalog", e);
            mainHandler.post(new androidx.activity.i_2(callback, 17));
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Only items typed as subscriptions are queried, so any other item never appears in
            // byId and drops out of the result below.
            if (item != null && BillingClient.ProductType.SUBS.equals(item.optString("iab_item_type"))) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(item.optString("product_item_id"))
                        .setProductType(BillingClient.ProductType.SUBS).build());
            }
        }
        // The details request runs once the client is connected; if setup fails, the second
        // runnable posts the same task as for a bad catalog.
        connect(() -> billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, detailsList) -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        LOG.error("Product details failed: " + result, null);
                        mainHandler.post(new androidx.activity.i_2(callback, 17));
                        return;
                    }
                    // Play's answer is indexed by product id so the second pass can follow catalog
                    // order rather than the order Play returned.
                    Map<String, ProductDetails> byId = new HashMap<>();
                    for (ProductDetails details : detailsList) {
                        byId.put(details.getProductId(), details);
                    }
                    List<Sku> list = new ArrayList<>();
                    int selected = -1;
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        ProductDetails details = item == null ? null : byId.get(item.optString("product_item_id"));
                        // list.size() is the index this Sku will take, so priority matches its
                        // position in the result; a product Play did not return, or one without a
                        // usable offer, gives null and is skipped.
                        Sku sku = details == null ? null : buildSku(item, details, list.size());
                        if (sku == null) {
                            continue;
                        }
                        // Example: catalog A, B, C with C recommended and A not offered gives list
                        // [B, C]; when C is reached list.size() is 1, so selected is 1. If the
                        // recommended product is not in the list, selected stays -1.
                        if (sku.skuId.equals(recommendedId)) {
                            selected = list.size();
                        }
                        list.add(sku);
                    }
                    SkuSelection selection = new SkuSelection(selected);
                    mainHandler.post(() -> callback.onSkusLoaded(list, selection));
                }), () -> mainHandler.post(new androidx.activity.i_2(callback, 17)));
    }

    /** Starts Play's purchase flow for the SKU; the purchase listener answers the callback. */
    public void pay(Activity activity, Sku sku, String scene, PayCallback callback) {
        // Stored before connecting so the purchase listener can find them by product id; a second
        // pay for the same product replaces the earlier callback and scene.
        payCallbacks.put(sku.skuId, callback);
        scenes.put(sku.skuId, scene);
        connect(() -> {
            // Buys exactly the offer buildSku picked, identified by its offer token.
            BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(sku.playSkuDetails.productDetails)
                    .setOfferToken(sku.playSkuDetails.subscriptionOfferInfo.offerToken).build();
            BillingResult result = billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
            // On a non-OK launch the callback is removed from the map before it is answered, so
            // the purchase listener no longer finds it.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                PayCallback pending = payCallbacks.remove(sku.skuId);
                if (pending != null) {
                    mainHandler.post(new PurchaseFailedTask(pending, result.getResponseCode(), 0));
                }
            }
        }, () -> {
            // When the client cannot connect, the callback is removed the same way and a task
            // built from it is posted to the main thread.
            payCallbacks.remove(sku.skuId);
            mainHandler.post(new androidx.activity.q_2(callback, 19));
        });
    }

    /**
     * Reads the subscriptions the user holds, keeping those whose signature verifies, with the
     * details of their products.
     */
    public void queryPurchases(PurchasesCallback callback) {
        // Only subscriptions are read here; one-time products are not queried.
        connect(() -> billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        mainHandler.post(() -> callback.onFailed(result.getResponseCode()));
                        return;
                    }
                    List<Purchase> verified = new ArrayList<>();
                    List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                    // Example: three held purchases of which one fails verification give two
                    // verified purchases, and the product ids of those two are queried for
                    // details.
                    for (Purchase purchase : purchases) {
                        if (!isSignatureValid(purchase)) {
                            LOG.error("Held purchase with a bad signature, skipped: " + purchase.getOrderId(), null);
                            continue;
                        }
                        verified.add(purchase);
                        // A purchase can hold several products; each of its ids is added to the
                        // details request.
                        for (String productId : purchase.getProducts()) {
                            products.add(QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());
                        }
                    }
                    Map<String, ProductDetails> details = new HashMap<>();
                    // With nothing verified there is nothing to look up, so the empty list and
                    // empty map are reported at once without a second request.
                    if (products.isEmpty()) {
                        mainHandler.post(() -> callback.onPurchasesLoaded(verified, details));
                        return;
                    }
                    billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                            (detailsResult, detailsList) -> {
                                // The map is filled from the second query's list and then reported
                                // with the verified purchases; a product missing from that list
                                // simply has no entry.
                                for (ProductDetails productDetails : detailsList) {
                                    details.put(productDetails.getProductId(), productDetails);
                                }
                                mainHandler.post(() -> callback.onPurchasesLoaded(verified, details));
                            });
                }), () -> mainHandler.post(() -> callback.onFailed(BillingClient.BillingResponseCode.ERROR)));
    }

    /** Tells Play that the purchase was granted, so Play does not refund it. */
    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener listener) {
        // Called on the client directly without connect, and the listener is answered by the
        // billing library, not through the main handler.
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), listener);
    }

    /** The revenue of a purchase of a loaded product, for the analytics trackers. */
    public IapRevenueData buildRevenueData(String skuId, ProductInfo productInfo, String scene) {
        // sku is null for a product that querySkus did not load in this process; the currency is
        // then null and the purchase is not marked discounted. productInfo itself is dereferenced,
        // so it must not be null.
        Sku sku = skus.get(skuId);
        PriceInfo priceInfo = sku == null ? null : sku.getPriceInfo();
        return new IapRevenueData(skuId,
                productInfo.getSkuType() == SkuType.SUBS ? "subs" : "inapp",
                priceInfo == null ? null : priceInfo.currencyCode,
                productInfo.price,
                productInfo.trialPeriod != null,
                sku != null && sku.isDiscounted());
    }

    /** The period of the subscription's recurring (last) price phase; null when unknown. */
    public static BillingPeriod getRecurringPeriod(ProductDetails details) {
        // Only the first offer is read. Example: phases [free for P1W, 4.99 for P1M] give P1M, the
        // last phase; no offers or no phases give null.
        List<ProductDetails.SubscriptionOfferDetails> offers = details == null ? null : details.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        return phases.isEmpty() ? null : BillingPeriod.parse(phases.get(phases.size() - 1).getBillingPeriod());
    }

    private boolean isSignatureValid(Purchase purchase) {
        // When LicenseConfig is not initialised or gives no key, every purchase counts as
        // unverified and queryPurchases drops it.
        String publicKey = LicenseConfig.isInitialized() ? LicenseConfig.provider.getPlayBillingBase64ApiPublicKey() : null;
        if (TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            // Checks the signature of Play's original purchase JSON against the configured key; an
            // IOException is logged and counted as a failed check.
            return SignatureVerifier.verify(publicKey, purchase.getOriginalJson(), purchase.getSignature());
        } catch (IOException e) {
            SignatureVerifier.LOG.error(null, e);
            return false;
        }
    }

    /**
     * The catalog item's offer: the free-trial offer when the item supports a trial, else the base
     * plan. The price and period are those of the offer's recurring phase.
     */
    private Sku buildSku(JSONObject item, ProductDetails details, int priority) {
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        // Choosing the offer: a trial item takes the first offer with more than one phase whose
        // first phase costs 0; any other item takes the first offer without an offer id, which is
        // a base plan. If none matches, the first offer is used.
        boolean wantsTrial = item.optBoolean("support_free_trial");
        ProductDetails.SubscriptionOfferDetails offer = null;
        for (ProductDetails.SubscriptionOfferDetails candidate : offers) {
            List<ProductDetails.PricingPhase> phases = candidate.getPricingPhases().getPricingPhaseList();
            boolean trial = phases.size() > 1 && phases.get(0).getPriceAmountMicros() == 0;
            if (wantsTrial ? trial : candidate.getOfferId() == null) {
                offer = candidate;
                break;
            }
        }
        if (offer == null) {
            offer = offers.get(0);
        }
        List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
        // An offer with no phases gives no Sku, so the product is left out of querySkus's list.
        if (phases.isEmpty()) {
            return null;
        }
        ProductDetails.PricingPhase recurring = phases.get(phases.size() - 1);
        ProductDetails.PricingPhase first = phases.get(0);
        // Prices come in micros, so 4_990_000 micros becomes 4.99.
        PriceInfo priceInfo = new PriceInfo(recurring.getPriceCurrencyCode(), recurring.getPriceAmountMicros() / 1_000_000.0);
        // Example: phases [0 for P1W, 4_990_000 for P1M] make introOffer true with a P1W intro
        // period; phases [1_990_000 for P1M, 4_990_000 for P1M] make discounted true with a P1M
        // discount period. A single phase sets neither.
        boolean introOffer = phases.size() > 1 && first.getPriceAmountMicros() == 0;
        boolean discounted = phases.size() > 1 && first.getPriceAmountMicros() > 0
                && first.getPriceAmountMicros() < recurring.getPriceAmountMicros();
        BillingPeriod introPeriod = introOffer ? BillingPeriod.parse(first.getBillingPeriod()) : null;
        BillingPeriod discountPeriod = discounted ? BillingPeriod.parse(first.getBillingPeriod()) : null;
        PlaySkuDetailInfo playInfo = new PlaySkuDetailInfo(priceInfo, BillingPeriod.parse(recurring.getBillingPeriod()), details,
                new Sku.SubscriptionOfferInfo(offer.getOfferToken(), offer.getOfferId()),
                introOffer, introPeriod, discounted, discountPeriod, null, priority);
        // discount_percent is 0 when the catalog item does not give it.
        Sku sku = new Sku(SkuType.SUBS, details.getProductId(), item.optDouble("discount_percent", 0), playInfo);
        SubscriptionProductInfo productInfo = new SubscriptionProductInfo(sku.skuId, priceInfo.amount, offer.getBasePlanId());
        productInfo.trialPeriod = introPeriod;
        // Both maps are filled as a side effect of building, and an id loaded again replaces its
        // earlier entry.
        skuDetails.put(sku.skuId, productInfo);
        skus.put(sku.skuId, sku);
        return sku;
    }

    private void connect(Runnable onReady, Runnable onFailed) {
        // On a connected client the work runs at once, on the calling thread.
        if (billingClient.isReady()) {
            onReady.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                } else {
                    LOG.error("Billing setup failed: " + billingResult, null);
                    onFailed.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LOG.debug("Billing service disconnected");
            }
        });
    }

    /** The listener Play reports purchases to. */
    public interface Listener extends PurchasesUpdatedListener {
    }

    public interface PayCallback {
        void onSuccess(Purchase purchase);

        void onFailed(int responseCode);
    }

    public interface QueryCallback {
        /**
         * The SKUs arrive in catalog order, and the selection indexes into that same list.
         */
        void onSkusLoaded(List<Sku> skus, SkuSelection selection);

        void onFailed(BillingError error);
    }

    public interface PurchasesCallback {
        void onPurchasesLoaded(List<Purchase> purchases, Map<String, ProductDetails> details);

        /**
         * Receives Play's response code, or ERROR when the client could not connect.
         */
        void onFailed(int responseCode);
    }
}
