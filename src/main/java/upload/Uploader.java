package upload;

import store.EventStore;
import transport.TransportContext;

/** Sends stored events; each context with stored events is scheduled for an upload attempt. */
public class Uploader {

    public interface Scheduler {
        void schedule(TransportContext context, int attemptNumber);
    }

    public final EventStore store;
    public final Scheduler scheduler;

    public Uploader(EventStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
