package twitter.api;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

/**
 * Session backed by a guest auth token.
 */
public class GuestSession extends AuthSession<GuestAuthToken> {
    public GuestSession(final GuestAuthToken authToken) {
        // A guest session has no user, so its id is always 0.
        super(authToken, 0);
    }
}
