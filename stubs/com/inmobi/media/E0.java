// Stand-in for the InMobi SDK's internal class E0 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class E0 {
    public static void b(E0 target, ya_2 value) {
    }
}
