/*
 * Mutable set of inputs for a licence query: user and purchase tokens, SKU group, this package and
 * other package names, and the useAdidAndFirebaseId flag. toString prints the array through
 * Arrays.toString, so a null array shows as null.
 */
package app.license.billing;

import java.util.Arrays;

public class QueryLicenseParam {
    public String userToken;
    public boolean useAdidAndFirebaseId;
    public String purchaseToken;
    public String skuGroup;
    public String packageName;
    public String[] otherPackageNames;

    @Override
    public String toString() {
        return "QueryLicenseParam{" +
                "mUserToken='" + userToken + '\'' +
                ", mUseAdidAndFirebaseId=" + useAdidAndFirebaseId +
                ", mPurchaseToken='" + purchaseToken + '\'' +
                ", mSkuGroup='" + skuGroup + '\'' +
                ", mPackageName='" + packageName + '\'' +
                ", mOtherPackageNames=" + Arrays.toString(otherPackageNames) +
                '}';
    }
}
