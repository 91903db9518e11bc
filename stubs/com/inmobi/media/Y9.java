// Stand-in for the InMobi SDK's internal class Y9 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import kotlin.jvm.functions.Function1;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class Y9 {
    public static void a(Function1 callback, Y9 target) {
    }
}
