// Stand-in for AppLovin MAX's MaxAd (the AppLovin MAX SDK is not available here).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getRevenuePrecision();
}
