/*
 * Holds one in-app purchase's revenue in six final fields, set once in the constructor with no
 * checks on any of them.
 */
package revenue;

/**
 * The revenue of one in-app purchase, as the analytics trackers get it.
 */
public final class IapRevenueData {
    public final String skuId;
    /** "subs" or "inapp". */
    public final String iapType;
    public final String currency;
    public final double value;
    public final boolean freeTrial;
    public final boolean discountOffer;

    public IapRevenueData(String skuId, String iapType, String currency, double value, boolean freeTrial, boolean discountOffer) {
        this.skuId = skuId;
        this.iapType = iapType;
        this.currency = currency;
        this.value = value;
        this.freeTrial = freeTrial;
        this.discountOffer = discountOffer;
    }

    @Override
    public String toString() {
        // Strings come out in single quotes, while numbers and flags are printed bare, e.g. a
        // value of 4.99 prints as value=4.99.
        return "IapRevenueData{skuId='" + skuId + "', iapType='" + iapType + "', currency='" + currency
                + "', value=" + value + ", freeTrial=" + freeTrial + ", discountOffer=" + discountOffer + '}';
    }
}
