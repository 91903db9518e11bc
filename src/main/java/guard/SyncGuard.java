package guard;

/** Runs a piece of work while holding the store's lock. */
public final class SyncGuard {
    private SyncGuard() {
    }

    /** The work run under the lock; its result is handed back to the caller. */
    public interface CriticalSection {
        Object execute();
    }
}
