package com.welvelix.message.common.model;

import messagecore.MessageCoreCallback;

/**
 * Holds a single callback fixed at construction. The constructor does not check it, so it may be
 * null.
 */
public final class MessageCoreConfig {
    private final MessageCoreCallback callback;


    public MessageCoreConfig(MessageCoreCallback callback) {
        this.callback = callback;
    }

    public MessageCoreCallback getCallback() {
        return callback;
    }
}
