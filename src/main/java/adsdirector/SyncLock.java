package adsdirector;

/**
 * The lock object AdDirector holds for its synchronized sections.
 */
public final class SyncLock {
}
