// Stand-in for the InMobi SDK's internal class rc_2 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import java.util.Map;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class rc_2 {
    public static void a(rc_2 target, Xb value) {
    }

    public static void b(rc_2 target, Map values) {
    }
}
