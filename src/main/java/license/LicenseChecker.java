/*
 * Runs one licence refresh: IabController reads the purchases held, they are compared with the
 * group's licence stored by LicenseManager, any change is written back through setLicenseInfo
 * (which posts the Pro-state event), and each callback ends in one listener call.
 */
package license;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.welvelix.license.business.model.LicenseChangeType;
import com.welvelix.license.business.model.SkuType;

import java.util.List;
import java.util.Map;

import app.license.LicenseRefreshListener;
import app.license.billing.RefreshLicenseParam;
import app.license.billing.SubscriptionInfo;
import billing.IabController;

/**
 * Brings the stored licence in line with the subscriptions Play says the user holds: a held
 * subscription without a valid licence upgrades (when the check asks for upgrades), a licence
 * with no subscription behind it is dropped as a downgrade.
 */
public final class LicenseChecker {
    private final LicenseManager manager;

    /**
     * Package-private, so only code in this package, such as LicenseManager's constructor, makes
     * one.
     */
    LicenseChecker(LicenseManager manager) {
        this.manager = manager;
    }

    public void checkLicense(RefreshLicenseParam param, LicenseRefreshListener listener) {
        String skuGroup = param.skuGroup;
        LicenseManager.LOG.debug("checkLicense " + param);
        IabController.getInstance(manager.context).queryPurchases(new IabController.PurchasesCallback() {
            @Override
            public void onPurchasesLoaded(List<Purchase> purchases, Map<String, ProductDetails> details) {
                SubscriptionInfo current = manager.getLicenseInfo(skuGroup);
                // A stored licence that is expired, paused or inactive counts as unlicensed, so a
                // held purchase may replace it.
                boolean licensed = current != null && current.isValid();
                if (!purchases.isEmpty()) {
                    if (!licensed && param.checkUpgrade) {
                        // Only the first purchase is used. With a 30-day period and a purchase
                        // time of 1,000,000 ms, createLicenseInfo gives an expiry of (1,000,000 +
                        // 2,592,000,000) / 1000 = 2,593,000 seconds; with no period the expiry is
                        // the purchase time itself.
                        Purchase purchase = purchases.get(0);
                        List<String> products = purchase.getProducts();
                        ProductDetails productDetails = products.isEmpty() ? null : details.get(products.get(0));
                        manager.setLicenseInfo(skuGroup, manager.createLicenseInfo(skuGroup, purchase, SkuType.SUBS,
                                IabController.getRecurringPeriod(productDetails)));
                        listener.onRefreshLicenseSuccess(skuGroup, LicenseChangeType.UPGRADED, null);
                        return;
                    }
                } else if (current != null) {
                    manager.setLicenseInfo(skuGroup, null);
                    listener.onRefreshLicenseSuccess(skuGroup,
                            current.isPaused() ? LicenseChangeType.DOWNGRADED_PAUSED : LicenseChangeType.DOWNGRADED,
                            current.getSkuId());
                    return;
                }
                // Reached when purchases exist but no upgrade is due, or when there are no
                // purchases and no stored licence.
                listener.onRefreshLicenseSuccess(skuGroup, LicenseChangeType.NO_CHANGE, null);
            }

            @Override
            public void onFailed(int responseCode) {
                // The stored licence is left as it was.
                listener.onRefreshLicenseFailed(skuGroup, responseCode, "Purchases could not be read");
            }
        });
    }
}
