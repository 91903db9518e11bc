// Stand-in for the Smaato SDK's BannerViewModel (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.banner.viewmodel;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.banner.widget.BannerView;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class BannerViewModel {
    public static void o(BannerViewModel viewModel) {
    }

    public static void j(Consumer consumer, BannerView view) {
    }
}
