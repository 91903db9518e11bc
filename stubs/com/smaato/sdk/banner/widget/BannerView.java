// Stand-in for the Smaato SDK's BannerView (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.banner.widget;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class BannerView {
}
