/*
 * Pairs a Play Billing purchase with its SKU type so later steps know what kind of product was
 * bought.
 */
package app.license.billing;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.business.model.SkuType;

public class PurchaseInfo {
    public final Purchase purchase;
    public final SkuType skuType;

    public PurchaseInfo(Purchase purchase, SkuType skuType) {
        this.purchase = purchase;
        this.skuType = skuType;
    }
}
