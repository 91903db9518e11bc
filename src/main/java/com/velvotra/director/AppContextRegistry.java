package com.velvotra.director;

/**
 * Holds the application context provider that FrequencyController reads.
 */
public final class AppContextRegistry {
    public static volatile FrequencyController.AppContextProvider holder;

    private AppContextRegistry() {
    }
}
