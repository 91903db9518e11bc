package contract;

import app.license.billing.Sku;
import licenseview.DemoLicenseUpgradeView;
import mvp.Presenter;

/**
 * What a licence upgrade screen asks of its presenter.
 */
public interface LicensePresenter extends Presenter<DemoLicenseUpgradeView> {
    /** Buys the SKU through Play. */
    void startPurchase(Sku sku);

    /** With restore, looks for a subscription the user already holds; else loads the plans again. */
    void onUpgradeClicked(boolean restore);

    /** Brings the licence in line with the subscriptions Play reports. */
    void refreshLicense(boolean force);
}
