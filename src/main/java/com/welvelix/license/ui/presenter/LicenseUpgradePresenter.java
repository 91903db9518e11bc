/*
 * Drives a licence upgrade view through Play billing and the licence checker. Each public action
 * gets the view, asks IabController or the licence checker, and answers through view callbacks.
 * Every callback gets the view again, because it may have been dropped while the request ran, but
 * a licence is still stored when it has. The first loadSkus is posted from takeView onto the main
 * thread, and onDeInit clears it and any other pending post.
 */
package com.welvelix.license.ui.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.business.model.LicenseChangeType;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.license.LicenseRefreshListener;
import app.license.billing.RefreshLicenseParam;
import app.license.billing.Sku;
import app.license.billing.SubscriptionInfo;
import billing.IabController;
import contract.LicensePresenter;
import license.LicenseManager;
import licenseview.DemoLicenseUpgradeView;
import logging.Logger3;
import mvp.BasePresenter;

/**
 * Runs a licence upgrade screen: loads the screen's plans with their Play prices, buys the chosen
 * plan, restores a held subscription and refreshes the licence. Only a purchase that Play reports
 * (and the purchase listener verified) makes the user Pro.
 */
public class LicenseUpgradePresenter extends BasePresenter<DemoLicenseUpgradeView> implements LicensePresenter {
    private static final Logger3 LOG = new Logger3("LicenseUpgradePresenter");
    /**
     * Compared with the response code of a failed pay call; these values match Play Billing's
     * ITEM_ALREADY_OWNED and USER_CANCELED codes.
     */
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int USER_CANCELED = 1;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
     * takeView.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void takeView(DemoLicenseUpgradeView view) {
        super.takeView(view);
        // The screen binds its views after taking the presenter, so loading starts once it has.
        mainHandler.post(this::loadSkus);
    }

    @Override
    public void onDeInit() {
        // Drops a loadSkus still queued from takeView, so it cannot run after teardown.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void loadSkus() {
        DemoLicenseUpgradeView view = getView();
        if (view == null) {
            return;
        }
        // The loading state lasts until onLoadingFinished, which both callbacks below call.
        view.showPriceLoading();
        IabController.getInstance(view.getContext()).querySkus(view.getPlayIabProductItems(), new IabController.QueryCallback() {
            @Override
            public void onSkusLoaded(List<Sku> skus, SkuSelection selection) {
                DemoLicenseUpgradeView v = getView();
                if (v == null) {
                    return;
                }
                LOG.debug("Loaded " + skus.size() + " SKUs, selected " + selection.index);
                v.onLoadingFinished();
                v.showIabItems(skus, selection);
            }

            @Override
            public void onFailed(BillingError error) {
                LOG.error("Loading the SKUs failed: " + error, null);
                DemoLicenseUpgradeView v = getView();
                if (v == null) {
                    return;
                }
                v.onLoadingFinished();
                // On failure the view still gets a call, with an empty list and a null selection,
                // so it leaves its loading state the same way it does on success.
                v.showIabItems(new ArrayList<>(), null);
            }
        });
    }

    @Override
    public void startPurchase(Sku sku) {
        DemoLicenseUpgradeView view = getView();
        if (view == null) {
            return;
        }
        view.showPurchaseProgress();
        LicenseManager licenseManager = LicenseManager.getInstance(view.getContext());
        // The cast needs the view's context to be an Activity.
        IabController.getInstance(view.getContext()).pay((Activity) view.getContext(), sku, view.getSceneName(), new IabController.PayCallback() {
            @Override
            public void onSuccess(Purchase purchase) {
                // The licence is built from the purchase, the SKU's type and its billing period.
                // It is stored before the view check, so it is kept even if the screen has gone.
                licenseManager.setLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP, licenseManager.createLicenseInfo(
                        LicenseManager.DEFAULT_SKU_GROUP, purchase, sku.skuType, sku.getBillingPeriod()));
                DemoLicenseUpgradeView v = getView();
                if (v != null) {
                    v.onProLicenseUpgraded(sku.skuType);
                }
            }

            @Override
            public void onFailed(int responseCode) {
                LOG.debug("Purchase of " + sku.skuId + " failed: " + responseCode);
                DemoLicenseUpgradeView v = getView();
                if (v == null) {
                    return;
                }
                // Code 7 shows the already-purchased dialog for this SKU; code 1 maps to
                // PAYMENT_CANCELLED and any other code to PAYMENT_FAILED.
                if (responseCode == ITEM_ALREADY_OWNED) {
                    v.onLoadingFinished();
                    v.showAlreadyPurchasedDialog(sku.skuId);
                } else {
                    v.onLoadingFinished();
                    v.showPaymentFailed(responseCode == USER_CANCELED ? PurchaseError.PAYMENT_CANCELLED : PurchaseError.PAYMENT_FAILED);
                }
            }
        });
    }

    @Override
    public void onUpgradeClicked(boolean restore) {
        // false reloads the SKU list instead.
        if (restore) {
            restorePurchase();
        } else {
            loadSkus();
        }
    }

    private void restorePurchase() {
        DemoLicenseUpgradeView view = getView();
        if (view == null) {
            return;
        }
        view.showPurchaseProgress();
        LicenseManager licenseManager = LicenseManager.getInstance(view.getContext());
        IabController.getInstance(view.getContext()).queryPurchases(new IabController.PurchasesCallback() {
            @Override
            public void onPurchasesLoaded(List<Purchase> purchases, Map<String, ProductDetails> details) {
                DemoLicenseUpgradeView v = getView();
                // An empty purchase list ends in NO_PURCHASE_TO_RESTORE, and no licence is
                // written.
                if (purchases.isEmpty()) {
                    if (v != null) {
                        v.onLoadingFinished();
                        v.showPaymentFailed(PurchaseError.NO_PURCHASE_TO_RESTORE);
                    }
                    return;
                }
                // Only the first purchase is used, and it is recorded as a subscription whatever
                // its product. Its period comes from the details of its first product, or from
                // getRecurringPeriod(null) when it lists no products or the map lacks that
                // product.
                Purchase purchase = purchases.get(0);
                List<String> products = purchase.getProducts();
                SubscriptionInfo info = licenseManager.createLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP, purchase,
                        com.welvelix.license.business.model.SkuType.SUBS,
                        IabController.getRecurringPeriod(products.isEmpty() ? null : details.get(products.get(0))));
                // Stored before the view check, as for a new purchase.
                licenseManager.setLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP, info);
                if (v != null) {
                    v.onRestoreResult(info);
                }
            }

            @Override
            public void onFailed(int responseCode) {
                DemoLicenseUpgradeView v = getView();
                if (v != null) {
                    v.onLoadingFinished();
                    v.showPaymentFailed(PurchaseError.PAYMENT_FAILED);
                }
            }
        });
    }

    @Override
    public void refreshLicense(boolean force) {
        DemoLicenseUpgradeView view = getView();
        if (view == null) {
            return;
        }
        LicenseManager licenseManager = LicenseManager.getInstance(view.getContext());
        // checkUpgrade is always on, and force decides whether the check is forced; the package
        // name is this app's.
        RefreshLicenseParam param = new RefreshLicenseParam();
        param.forceRefresh = force;
        param.checkUpgrade = true;
        param.packageName = view.getContext().getPackageName();
        licenseManager.licenseChecker.checkLicense(param, new LicenseRefreshListener() {
            @Override
            public void onRefreshLicenseSuccess(String from, LicenseChangeType changeType, String msg) {
                DemoLicenseUpgradeView v = getView();
                if (v == null) {
                    return;
                }
                // An upgrade is reported as a subscription. A downgrade passes its DowngradeType,
                // which isDowngrade ensures is non-null. No change only ends loading.
                if (changeType.isUpgrade()) {
                    v.onProLicenseUpgraded(com.welvelix.license.business.model.SkuType.SUBS);
                } else if (changeType.isDowngrade()) {
                    v.onDowngraded(msg, changeType.getDowngradeType(), msg);
                } else {
                    v.onLoadingFinished();
                }
            }

            @Override
            public void onRefreshLicenseFailed(String from, int errorCode, String msg) {
                // A failed refresh only ends the loading state; the error code and the message are
                // dropped.
                DemoLicenseUpgradeView v = getView();
                if (v != null) {
                    v.onLoadingFinished();
                }
            }
        });
    }
}
