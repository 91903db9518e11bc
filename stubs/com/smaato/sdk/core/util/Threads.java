// Stand-in for the Smaato SDK's Threads (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's thread helpers that the app's dispatchers run.
 */
public final class Threads {
    private Threads() {
    }

    /** Runs action once: only the call that first sets the flag runs it. */
    public static void c(Runnable action, AtomicBoolean once) {
        if (once.compareAndSet(false, true)) {
            action.run();
        }
    }
}
