package com.welvelix.common;

/**
 * Thread priorities of the app's background pools.
 */
public final class ThThread {
    private ThThread() {
    }

    public enum Priority {
        High, Normal, Low
    }
}
