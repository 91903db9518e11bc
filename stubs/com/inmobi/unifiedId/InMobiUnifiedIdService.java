// Stand-in for the InMobi SDK's InMobiUnifiedIdService (the SDK is not available here); only the members the app calls.
package com.inmobi.unifiedId;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class InMobiUnifiedIdService {
    public static void b(InMobiUnifiedIdInterface callback) {
    }
}
