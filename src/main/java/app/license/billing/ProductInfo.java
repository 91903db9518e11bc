package app.license.billing;

import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuType;

/**
 * Base type for a product id with a price. The id is fixed and the price can be changed.
 */
public abstract class ProductInfo {
    public final String skuId;
    public double price;
    /** The free-trial period of the product's offer; null when it has none. */
    public BillingPeriod trialPeriod;

    public ProductInfo(String skuId, double price) {
        this.skuId = skuId;
        this.price = price;
    }

    public abstract SkuType getSkuType();
}
