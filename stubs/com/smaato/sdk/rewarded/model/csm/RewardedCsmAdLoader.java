// Stand-in for the Smaato SDK's RewardedCsmAdLoader (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.rewarded.model.csm;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class RewardedCsmAdLoader {
    public void loadAd() {
    }
}
