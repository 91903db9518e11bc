package com.google.android.material.textfield;

import android.view.View;

import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

/**
 * Click listener of the app's screens, picked by kind: 2 (a sample row) hands the sample to the
 * sample screen, 5 (the licence upgrade screen's subscribe button) buys the selected plan.
 */
public final class w_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public w_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                // A sample row: the chosen sample goes to the pager adapter's listener.
                app.samples.SampleItemAdapter.SampleItemViewHolder holder = (app.samples.SampleItemAdapter.SampleItemViewHolder) target;
                app.samples.SampleItemAdapter adapter = holder.getItemAdapter();
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < adapter.items.size()) {
                    app.samples.SamplePagerAdapter pagerAdapter = (app.samples.SamplePagerAdapter) ((app.ads.adapters.DispatchingCallback) adapter.pagerAdapter).target;
                    if (pagerAdapter.listener != null) {
                        pagerAdapter.listener.onItemSelected(adapter.items.get(position));
                    }
                }
                break;
            }
            case 5: {
                ProLicenseUpgradeActivity activity = (ProLicenseUpgradeActivity) target;
                if (activity.selectedSkuItem == null) {
                    ProLicenseUpgradeActivity.LOG.error("No plan selected", null);
                } else {
                    activity.getPresenter().startPurchase(activity.selectedSkuItem);
                }
                break;
            }
            default:
                break;
        }
    }
}
