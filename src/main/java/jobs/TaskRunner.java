package jobs;

/** A piece of work run while the store's lock is held (guard.SyncGuard); hands back its result. */
public interface TaskRunner {
    Object runTask();
}
