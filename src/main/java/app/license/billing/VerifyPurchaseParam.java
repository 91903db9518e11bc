/*
 * Mutable set of inputs for verifying a purchase: package, user and purchase tokens, and the SKU
 * id, type and group. toString prints all of them except skuGroup.
 */
package app.license.billing;

import com.welvelix.license.business.model.SkuType;

public class VerifyPurchaseParam {
    public String packageName;
    public String userToken;
    public String purchaseToken;
    public String skuId;
    public SkuType skuType;
    public String skuGroup;

    @Override
    public String toString() {
        return "VerifyPurchaseParam{" +
                "mPackageName='" + packageName + '\'' +
                ", mUserToken='" + userToken + '\'' +
                ", mPurchaseToken='" + purchaseToken + '\'' +
                ", mSkuId='" + skuId + '\'' +
                ", mSkuType=" + skuType +
                '}';
    }
}
