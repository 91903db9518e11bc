// Stand-in for AppLovin's AppLovinAd (the AppLovin SDK is not available here): a type only.
package com.applovin.sdk;

public interface AppLovinAd {
}
