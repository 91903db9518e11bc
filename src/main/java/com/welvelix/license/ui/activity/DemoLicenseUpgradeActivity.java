/*
 * Shows whether the licence is Pro and keeps that line current: every presenter callback and every
 * resume re-reads the status from LicenseManager instead of using the data passed in. The
 * presenter named by the annotation does the loading and buying; this screen gives it the monthly
 * catalog and a scene name, and reports failures and upgrades as toasts.
 */
package com.welvelix.license.ui.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuSelection;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import java.util.List;

import app.ads.ActionDispatcher;
import app.ads.debug.DispatchClickListener;
import app.billing.BillingEncoder;
import app.license.billing.Sku;
import app.license.billing.SubscriptionInfo;
import app.ui.actions.ActionClickListener;
import base.BaseMvpActivity;
import contract.LicensePresenter;
import license.LicenseManager;
import licenseview.DemoLicenseUpgradeView;
import mvp.PresenterClass;

import xyz.fenvaria.messenger.R;

/**
 * A plain licence page: shows whether the user is Pro, refreshes the licence from the title bar,
 * and opens the upgrade screen.
 */
@PresenterClass(LicenseUpgradePresenter.class)
public class DemoLicenseUpgradeActivity extends BaseMvpActivity<LicensePresenter> implements DemoLicenseUpgradeView {
    public TextView statusText;

    @Override
    public void initView() {
        setContentView(R.layout.activity_demo_license_upgrade);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getConfigure().reset().setTitle(TitleBar.TitleMode.View, getString(R.string.license_page_title)).apply();
        titleBar.items.add(new TitleBar.TitleButton(new TitleBar.IconRes(R.drawable.ic_license_refresh),
                new TitleBar.TextRes(getString(R.string.license_refresh)), new ActionDispatcher(this, 0)));
        titleBar.refresh();
        statusText = findViewById(R.id.tv_license_status);
        findViewById(R.id.iv_license_close).setOnClickListener(new ActionClickListener(this, 5));
        findViewById(R.id.tv_license_upgrade).setOnClickListener(new DispatchClickListener(this, 5));
        // This call comes after statusText is found above, because showLicenseStatus writes to
        // that field.
        showLicenseStatus();
    }

    /**
     * Resuming re-reads the status, so a licence that changed while the screen was hidden shows on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLicenseStatus();
    }

    /**
     * Reads isPro on each call; this screen caches nothing.
     */
    private void showLicenseStatus() {
        statusText.setText(LicenseManager.getInstance(this).isPro() ? R.string.license_status_pro : R.string.license_status_free);
    }

    /**
     * The presenter passes this catalog string to querySkus when it loads prices.
     */
    @Override
    public String getPlayIabProductItems() {
        return BillingEncoder.INSTANCE.getMonthlyCatalog();
    }

    /**
     * Passed with each purchase to the pay call.
     */
    @Override
    public String getSceneName() {
        return "DemoLicense";
    }

    @Override
    public void onLoadingFinished() {
        showLicenseStatus();
    }

    /**
     * The loaded list and the selection go unused here; only the status line is refreshed.
     */
    @Override
    public void showIabItems(List<Sku> skuList, SkuSelection selection) {
        showLicenseStatus();
    }

    /**
     * Shows the enum constant's name as it stands, such as PAYMENT_CANCELLED.
     */
    @Override
    public void showPaymentFailed(PurchaseError error) {
        Toast.makeText(getApplicationContext(), error.name(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProLicenseUpgraded(SkuType skuType) {
        showLicenseStatus();
        Toast.makeText(getApplicationContext(), R.string.dialog_message_license_upgraded, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRestoreResult(SubscriptionInfo subscriptionInfo) {
        showLicenseStatus();
    }
}
