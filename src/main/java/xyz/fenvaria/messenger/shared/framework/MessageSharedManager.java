package xyz.fenvaria.messenger.shared.framework;

import android.app.Application;

/**
 * Holds the shared messenger library's application and setup, given once at app start.
 */
public final class MessageSharedManager {
    public static Application application;
    public static MessageSharedConfig config;

    private MessageSharedManager() {
    }

    public static void init(Application app, MessageSharedConfig sharedConfig) {
        application = app;
        config = sharedConfig;
    }
}
