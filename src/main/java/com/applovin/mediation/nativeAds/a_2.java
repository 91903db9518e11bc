package com.applovin.mediation.nativeAds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.autoreply.ProLicenseUpgradeAdapter;

/**
 * Click listener of a plan row in the licence screen's list (kind 8): the row becomes the
 * highlighted one and the screen's plan listener hears which plan was picked.
 */
public final class a_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ProLicenseUpgradeAdapter adapter = (ProLicenseUpgradeAdapter) holder.getBindingAdapter();
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onPlanSelected(position);
        }
    }
}
