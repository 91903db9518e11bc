/*
 * Describes one purchasable SKU: its type, id, discount percent and an optional PlaySkuDetailInfo
 * with store pricing. The getters read through to that detail object and fall back to null, 0 or
 * false when it is absent, so callers can use a Sku before store details are known.
 */
package app.license.billing;

import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuType;

public class Sku {
    /**
     * Identifies one subscription offer by its token and id.
     */
    public static class SubscriptionOfferInfo {
        public final String offerToken;
        public final String offerId;

        public SubscriptionOfferInfo(String offerToken, String offerId) {
            this.offerToken = offerToken;
            this.offerId = offerId;
        }

        @Override
        public String toString() {
            return "SubscriptionOfferInfo{" +
                    "offerToken=" + offerToken +
                    ", offerId=" + offerId +
                    '}';
        }
    }

    public final String skuId;
    public final SkuType skuType;
    public final PlaySkuDetailInfo playSkuDetails;
    public final double discountPercent;

    public Sku(SkuType skuType, String skuId, double discountPercent, PlaySkuDetailInfo playSkuDetails) {
        this.skuType = skuType;
        this.skuId = skuId;
        this.discountPercent = discountPercent;
        this.playSkuDetails = playSkuDetails;
    }

    public BillingPeriod getBillingPeriod() {
        return playSkuDetails != null ? playSkuDetails.billingPeriod : null;
    }

    /**
     * Reads the value of the intro period, not of billingPeriod; it gives 0 when the details or
     * the intro period are missing.
     */
    public int getBillingPeriodValue() {
        return (playSkuDetails != null && playSkuDetails.introPeriod != null) ? playSkuDetails.introPeriod.getValue() : 0;
    }

    public PriceInfo getPriceInfo() {
        if (playSkuDetails == null) {
            return null;
        }
        return playSkuDetails.priceInfo;
    }

    /**
     * Both this and isIntroOffer give false when there are no store details, so a bare Sku never
     * counts as discounted or intro-priced.
     */
    public boolean isDiscounted() {
        return playSkuDetails != null && playSkuDetails.discounted;
    }

    public boolean isIntroOffer() {
        return playSkuDetails != null && playSkuDetails.introOffer;
    }

    @Override
    public String toString() {
        return "Sku{" +
                "mDiscountPercent=" + discountPercent +
                ", mSkuType=" + skuType +
                ", mSkuId='" + skuId + '\'' +
                ", mPlaySkuDetails=" + playSkuDetails +
                '}';
    }
}
