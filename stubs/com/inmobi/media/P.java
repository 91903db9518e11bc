// Stand-in for the InMobi SDK's internal class P (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class P {
    public static void a(Function0<Unit> callback) {
    }

    public static void b(Function0<Unit> callback) {
    }
}
