package twitter.api;

/**
 * Marker type parameterised by a session type.
 */
public interface SessionConstraint<T extends AuthSession> {
}
