// Stand-in for AppLovin's AppLovinSdkConfiguration (the AppLovin MAX SDK is not available here).
package com.applovin.sdk;

/**
 * The configuration the stand-in SDK holds: nothing was fetched, so no country is known.
 */
public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return null;
    }
}
