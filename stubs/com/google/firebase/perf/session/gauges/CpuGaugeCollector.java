// Stand-in for Firebase Performance's internal CpuGaugeCollector (not available here); only the members the app calls.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class CpuGaugeCollector {
    public static void a(CpuGaugeCollector collector, Timer time) {
    }
}
