// Stand-in for AppLovin MAX's MaxAdRevenueListener (the AppLovin MAX SDK is not available here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
