// Stand-in for the InMobi SDK's internal class R4 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class R4 {
    public static void c() {
    }
}
