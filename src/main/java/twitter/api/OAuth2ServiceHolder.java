/*
 * Keeps the OAuth2Service that TwitterCore creates lazily and hands to TwitterApiClient's
 * authenticator and interceptor.
 */
package twitter.api;

import com.twitter.sdk.android.core.internal.oauth.OAuth2Service;

public class OAuth2ServiceHolder {
    public final OAuth2Service oauth2Service;

    public OAuth2ServiceHolder(OAuth2Service oauth2Service,
                        SessionConstraint<GuestSession> sessionConstraint) {
        this.oauth2Service = oauth2Service;
    }
}
