/*
 * Product whose getSkuType reports IAP; its id and price are held by ProductInfo.
 */
package app.license.billing;

import com.welvelix.license.business.model.SkuType;

public class InAppProductInfo extends ProductInfo {
    public InAppProductInfo(String skuId, double price) {
        super(skuId, price);
    }

    @Override
    public SkuType getSkuType() {
        return SkuType.IAP;
    }
}
