// Stand-in for AppLovin's AppLovinSdkSettings (the AppLovin MAX SDK is not available here).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean enabled) {
    }

    public void setMuted(boolean muted) {
    }
}
