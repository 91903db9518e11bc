/*
 * Lists the purchasable plans (`Sku`) on an upgrade screen, one price row per plan.
 * `setPurchaseItems` replaces the list, remembers the plan to recommend and sets which row is
 * highlighted. Binding highlights the row at `selectedIndex`, then builds a currency-symbol price
 * string with the period text and an intro-offer tip. It shows the recommend tag only on the
 * chosen plan, and only when its discount rounds to at least 1%. The `Context` used for strings is
 * taken from the parent in `onCreateViewHolder`, so binding depends on a holder having been
 * created first.
 */
package app.autoreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.w_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.business.model.BillingPeriod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import app.license.billing.PriceInfo;
import app.license.billing.Sku;
import pricing.PriceFormatter;
import xyz.fenvaria.messenger.R;

public final class ProLicenseUpgradeAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is replaced as a whole by `setPurchaseItems`, which keeps the caller's list
     * rather than copying it.
     */
    public List<Sku> items ;
    /**
     * Captured from the parent view when holders are created. While it is null, binding skips all
     * price text.
     */
    public Context context;
    public Sku selectedPlan;
    /**
     * Index of the highlighted row. It starts at 0 and is recomputed on each `setPurchaseItems`.
     */
    public int selectedIndex = 0;
    public PriceSelectionListener listener = null;

    public ProLicenseUpgradeAdapter() {
        items = new ArrayList<>();
    }

    /** Shows the plans, with the given plan highlighted and allowed the recommend tag. */
    public void setPurchaseItems(List<Sku> items, Sku selectedPlan) {
        this.items = items;
        this.selectedPlan = selectedPlan;
        // `indexOf` returns -1 when the plan is not in the list, and `Math.max` turns that into 0.
        // Example: a plan at index 2 gives 2, and a plan absent from the list gives 0, so the
        // first row is highlighted.
        this.selectedIndex = Math.max(0, items.indexOf(selectedPlan));
        // The whole list is redrawn, because the item count and the highlighted index may both
        // have changed.
        notifyDataSetChanged();
    }

    public void setOnPlanChangeListener(PriceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PriceViewHolder priceViewHolder = (PriceViewHolder) holder;
        Sku sku = items.get(position);
        // Both views are set in either branch, so recycled rows lose a stale highlight.
        if (selectedIndex == position) {
            priceViewHolder.layoutSelected.setSelected(true);
            priceViewHolder.discountIcon.setSelected(true);
        } else {
            priceViewHolder.discountIcon.setSelected(false);
            priceViewHolder.layoutSelected.setSelected(false);
        }
        boolean hasIntroOffer = sku.isIntroOffer();
        int trialDuration = sku.getBillingPeriodValue();
        PriceInfo priceInfo = sku.getPriceInfo();
        // `Currency.getInstance` throws `IllegalArgumentException` for a code that is not a known
        // ISO 4217 currency.
        Currency priceCurrency = Currency.getInstance(priceInfo.currencyCode);
        BillingPeriod billingPeriod = sku.getBillingPeriod();

        // Always two decimals, for example 4.5 becomes "4.50" and 3 becomes "3.00".
        DecimalFormat priceFormat = new DecimalFormat("0.00");
        // Without a billing period the price text, the tip and the tag are all left untouched.
        if (billingPeriod != null && this.context != null) {
            String periodString = PriceFormatter.getPeriodText(this.context, billingPeriod);
            // The price string starts with the currency's symbol for the default locale.
            StringBuilder priceBuilder = new StringBuilder().append(priceCurrency.getSymbol());
            String formattedPrice = w_2.h(priceFormat, priceInfo.amount, priceBuilder);
            priceViewHolder.priceDiscount.setText(String.format(this.context.getResources().getString(R.string.pro_license_pri_week), formattedPrice, periodString));
            if (hasIntroOffer) {
                priceViewHolder.timeDiscount.setText(String.format(this.context.getResources().getString(R.string.pro_license_week_tip), trialDuration));
            } else {
                priceViewHolder.timeDiscount.setVisibility(View.GONE);
            }

            if (this.selectedPlan != null) {
                // This compares references, so only the same `Sku` instance given to
                // `setPurchaseItems` counts as the selected plan.
                if (sku == this.selectedPlan) {
                    // `discountPercent` is a fraction that is scaled and truncated. For example,
                    // 0.25 gives 25 and shows the tag, while 0.004 gives 0 and hides it.
                    int percentage = (int) (100.0 * this.selectedPlan.discountPercent);
                    if (percentage <= 0) {
                        priceViewHolder.recommendTag.setVisibility(View.GONE);
                    } else {
                        holder.getBindingAdapterPosition();
                        priceViewHolder.recommendTag.setVisibility(View.VISIBLE);
                    }
                } else {
                    priceViewHolder.recommendTag.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Recorded here so that `onBindViewHolder` can read string resources.
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_pro_license_upgrade_price, parent, false);
        return new PriceViewHolder(view);
    }

    public interface PriceSelectionListener {
        void onPlanSelected(int position);
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {
        public final TextView recommendTag;
        public final RelativeLayout layoutSelected;
        public final AppCompatImageView discountIcon;
        public final TextView priceDiscount;
        public final TextView timeDiscount;

        public PriceViewHolder(View view) {
            super(view);
            this.recommendTag = view.findViewById(R.id.tvRecommend);
            this.layoutSelected = view.findViewById(R.id.ll_selected);
            this.discountIcon = view.findViewById(R.id.iv_selected_discount);
            this.priceDiscount = view.findViewById(R.id.tv_price_discount);
            this.timeDiscount = view.findViewById(R.id.tv_time_discount);
            // The row's click handler is built from this holder and code 8.
            view.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 8));
        }
    }
}
