/*
 * Turns a currency code and an amount into display text: the currency symbol followed by the
 * amount to two decimals.
 */
package app.license.billing;

import java.text.DecimalFormat;
import java.util.Currency;

public class PriceInfo {
    // 价格
    public final double amount;
    public final String currencyCode;

    public final String formattedPrice;
    public Currency currency;

    public PriceInfo(String currencyCode, double amount) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        if (this.currency == null) {
            this.currency = Currency.getInstance(this.currencyCode);
        }
        // For "USD" and 4.5 this gives "$4.50" in a US default locale, since getSymbol depends on
        // that locale.
        this.formattedPrice = new StringBuilder()
                .append(this.currency.getSymbol())
                .append(new DecimalFormat("0.00").format(amount))
                .toString();
    }
}
