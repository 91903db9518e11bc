// Stand-in for the Smaato SDK's BannerCsmAdLoader (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.banner.model.csm;

import com.smaato.sdk.banner.csm.SMABannerNetworkEvent;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class BannerCsmAdLoader {
    public static boolean b(String adSpaceId, SMABannerNetworkEvent event) {
        return false;
    }
}
