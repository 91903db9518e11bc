// Stand-in for the InMobi SDK's internal class f1_2 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class f1_2 {
    public static void b(String value) {
    }

    public static void b(k_2 target) {
    }

    public static void b(k_2 target, String value) {
    }
}
