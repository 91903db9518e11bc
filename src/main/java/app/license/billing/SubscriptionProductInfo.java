/*
 * Subscription product, typed SUBS, that adds a base plan id to ProductInfo's id and price.
 */
package app.license.billing;

import com.welvelix.license.business.model.SkuType;

public class SubscriptionProductInfo extends ProductInfo {
    public final String basePlanId;

    public SubscriptionProductInfo(String skuId, double price, String basePlanId) {
        super(skuId, price);
        this.basePlanId = basePlanId;
    }

    @Override
    public SkuType getSkuType() {
        return SkuType.SUBS;
    }
}
