// Stand-in for the AppLovin MAX SDK's internal class ImageViewUtils (the SDK is not available here); only the members the app calls.
package com.applovin.impl.sdk.utils;

import android.net.Uri;
import android.widget.ImageView;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class ImageViewUtils {
    public static void b(Uri uri, ImageView view) {
    }
}
