// Stand-in for the Vungle (Liftoff) SDK's internal class BaseAdLoader$assetDownloadListener$1 (the SDK is not available here); only the members the app calls.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.DownloadRequest;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class BaseAdLoader$assetDownloadListener$1 {
    public static void b(BaseAdLoader loader, DownloadRequest request) {
    }
}
