package licenseview;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.license.business.model.DowngradeType;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuSelection;
import com.welvelix.license.business.model.SkuType;

import java.util.List;

import app.license.billing.Sku;
import app.license.billing.SubscriptionInfo;
import contract.LicensePresenter;
import licensedialog.LicenseDowngradeDialogs;

/**
 * A licence upgrade screen as its presenter sees it. The defaults are for screens that do not show
 * that step.
 */
public interface DemoLicenseUpgradeView {
    Context getContext();

    LicensePresenter getPresenter();

    /** The product catalog (JSON) the screen offers. */
    String getPlayIabProductItems();

    /** Where the screen was opened from, for analytics. */
    String getSceneName();

    default void showPriceLoading() {
    }

    void onLoadingFinished();

    /** The loaded plans; a selection out of the list's range means the store is unavailable. */
    void showIabItems(List<Sku> skuList, SkuSelection selection);

    default void showPurchaseProgress() {
    }

    void showPaymentFailed(PurchaseError error);

    default void showAlreadyPurchasedDialog(String productId) {
    }

    void onProLicenseUpgraded(SkuType skuType);

    /** A subscription the user held was found and is the licence again. */
    void onRestoreResult(SubscriptionInfo subscriptionInfo);

    default void onDowngraded(String reason, DowngradeType type, String sku) {
    }

    /** Tells the user that the subscription is paused and the licence is back to free. */
    default void showSubscriptionPaused(String productId) {
        LicenseDowngradeDialogs.LicenseDowngradeConfirmDialog dialog = new LicenseDowngradeDialogs.LicenseDowngradeConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("downgradeType", DowngradeType.SUBS_TO_FREE_PAUSED.getValue());
        bundle.putString("paused_product_id", productId);
        dialog.setArguments(bundle);
        dialog.showSafely((FragmentActivity) getContext(), "LicenseDowngradedDialogFragment");
    }
}
