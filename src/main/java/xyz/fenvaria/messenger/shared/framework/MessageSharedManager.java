package xyz.fenvaria.messenger.shared.framework;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the shared messenger library's setup, given once at app start.
 */
public final class MessageSharedManager {
    public static MessageSharedConfig config;

    private MessageSharedManager() {
    }

    public static void init(Application app, MessageSharedConfig sharedConfig) {
        config = sharedConfig;
        // The app-wide context that code without a context of its own reads (Utils.getApp()).
        Utils.init(app);
    }
}
