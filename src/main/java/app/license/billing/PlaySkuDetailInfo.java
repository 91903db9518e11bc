/*
 * Holds one priced offer of a store product: its price, its billing period, the ProductDetails it
 * came from and the offer's token and id, plus optional intro and discount data. The short
 * constructor fills the extras with defaults. Sku reads these fields to answer its period, price,
 * discount and intro questions.
 */
package app.license.billing;

import com.android.billingclient.api.ProductDetails;
import com.welvelix.license.business.model.BillingPeriod;

public class PlaySkuDetailInfo {
    public final PriceInfo priceInfo;
    public final BillingPeriod billingPeriod;
    public final ProductDetails productDetails;
    public final Sku.SubscriptionOfferInfo subscriptionOfferInfo;
    public final boolean introOffer;
    public final BillingPeriod introPeriod;
    public final boolean discounted;
    public final BillingPeriod discountPeriod;
    public final PriceInfo basePriceInfo;
    public final int priority;

    /**
     * Plain offer: no intro offer or discount, null intro period, discount period and base price,
     * and priority 0.
     */
    public PlaySkuDetailInfo(PriceInfo priceInfo, BillingPeriod billingPeriod, ProductDetails productDetails, Sku.SubscriptionOfferInfo subscriptionOfferInfo) {
        this(priceInfo, billingPeriod, productDetails, subscriptionOfferInfo, false, null, false, null, null, 0);
    }

    public PlaySkuDetailInfo(PriceInfo priceInfo, BillingPeriod billingPeriod, ProductDetails productDetails, Sku.SubscriptionOfferInfo subscriptionOfferInfo, boolean introOffer, BillingPeriod introPeriod, boolean discounted, BillingPeriod discountPeriod, PriceInfo basePriceInfo, int priority) {
        this.priceInfo = priceInfo;
        this.billingPeriod = billingPeriod;
        this.productDetails = productDetails;
        this.subscriptionOfferInfo = subscriptionOfferInfo;
        this.introOffer = introOffer;
        this.introPeriod = introPeriod;
        this.discounted = discounted;
        this.discountPeriod = discountPeriod;
        this.basePriceInfo = basePriceInfo;
        this.priority = priority;
    }

    /**
     * Prints only the price, offer info and product details; the periods, flags, base price and
     * priority are left out.
     */
    @Override
    public String toString() {
        return "PlaySkuDetailInfo{" +
                "priceInfo=" + priceInfo +
                ", subscriptionOfferInfo=" + subscriptionOfferInfo +
                ", productDetails=" + productDetails +
                '}';
    }
}
