/*
 * Licensing settings supplied by the host app. The staging flag, billing public key, upgrade
 * screen and feedback hook are required. The SKU lookups default to null, and the auto-check flag
 * defaults to false.
 */
package app.license;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public interface LicenseConfig {
    boolean isUsingStagingServer();

    String getPlayBillingBase64ApiPublicKey();

    Class<? extends FragmentActivity> getLicenseUpgradeActivity();

    default String getIabSkuEstimateConfigJson() {
        return null;
    };

    default String getSkuGroupBySkuId(String sku) {
        return null;
    }

    void startFeedbackForLicenseIssue(Activity context);

    default boolean shouldAutoCheckLicenseByAdidAndFirebaseIdInLicensePage() {
        return false;
    }
}
