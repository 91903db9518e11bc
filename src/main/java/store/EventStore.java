package store;

import transport.TransportContext;

/** Stored events waiting to be uploaded. */
public interface EventStore {
    Iterable<TransportContext> getContexts();

    /** Drops events that are too old; returns how many were removed. */
    int cleanUp();
}
