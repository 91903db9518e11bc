// Stand-in for the Vungle (Liftoff) SDK's internal class AnalyticsClient (the SDK is not available here); only the members the app calls.
package com.vungle.ads;

import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;
import com.vungle.ads.internal.protos.Sdk;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AnalyticsClient {
    public static void b(Sdk.SDKError.Reason reason, String message, String placementId, String creativeId, String eventId) {
    }

    public static void c(VungleThreadPoolExecutor executor) {
    }
}
