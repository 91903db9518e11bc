package pricing;

import android.content.Context;

import com.welvelix.license.business.model.BillingPeriod;

import xyz.fenvaria.messenger.R;

/**
 * Texts of a plan's price and billing period: "year", "3 months", "$19.99/year".
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    /** The period as a unit ("year") or a count of units ("3 months"). */
    public static String getPeriodText(Context context, BillingPeriod period) {
        int plurals;
        switch (period.getPeriodType()) {
            case YEAR:
                plurals = R.plurals.billing_period_year;
                break;
            case MONTH:
                plurals = R.plurals.billing_period_month;
                break;
            case WEEK:
                plurals = R.plurals.billing_period_week;
                break;
            default:
                plurals = R.plurals.billing_period_day;
                break;
        }
        return context.getResources().getQuantityString(plurals, period.getValue(), period.getValue());
    }

    /** The price per period, such as "$19.99/year"; the price alone without a period. */
    public static String formatBillingPrice(Context context, BillingPeriod period, String price) {
        if (period == null) {
            return price;
        }
        return context.getString(R.string.price_per_period, price, getPeriodText(context, period));
    }

    /** The price the subscription renews at, such as "$19.99 per year". */
    public static String formatCancelDescription(Context context, BillingPeriod period, String price) {
        if (period == null) {
            return price;
        }
        return context.getString(R.string.price_renews_per_period, price, getPeriodText(context, period));
    }
}
