/*
 * Immutable wrapper holding one CoreConfigProvider, set once in the constructor and returned
 * unchanged by getCallback.
 */
package com.welvelix.message.common.model;

import core.CoreConfigProvider;

public final class MessageCoreConfig {
    private final CoreConfigProvider callback;


    public MessageCoreConfig(CoreConfigProvider callback) {
        this.callback = callback;
    }

    public CoreConfigProvider getCallback() {
        return callback;
    }
}
