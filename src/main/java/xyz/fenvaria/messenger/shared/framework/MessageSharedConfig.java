package xyz.fenvaria.messenger.shared.framework;

/**
 * The shared messenger library's setup: the app's callback.
 */
public final class MessageSharedConfig {
    public final MessageSharedConfigCallback callback;

    public MessageSharedConfig(MessageSharedConfigCallback callback) {
        this.callback = callback;
    }
}
