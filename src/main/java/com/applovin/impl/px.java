package com.applovin.impl;

import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import java.util.List;

import app.autoreply.ProLicenseUpgradeAdapter;
import app.license.billing.Sku;

/**
 * The licence screen's plan listener (kind 5): a plan picked in the list becomes the selected
 * plan and its price is shown.
 */
public final class px implements ProLicenseUpgradeAdapter.PriceSelectionListener {
    public final ProLicenseUpgradeActivity activity;
    public final List<Sku> skuList;
    public final int kind;

    public px(ProLicenseUpgradeActivity activity, List<Sku> skuList, int kind) {
        this.activity = activity;
        this.skuList = skuList;
        this.kind = kind;
    }

    public void onPlanSelected(int position) {
        Sku sku = skuList.get(position);
        activity.selectedSkuItem = sku;
        activity.updatePrice(sku);
    }
}
