package network;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import twitter.api.OAuth2ServiceHolder;

/**
 * Answers a 401 to a guest request: a new guest token, and the request again with it, once. A
 * request that had no guest token, or no new token, ends with the 401.
 */
public class TokenAuthenticator implements Authenticator {
    private final OAuth2ServiceHolder holder;

    public TokenAuthenticator(OAuth2ServiceHolder holder) {
        this.holder = holder;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        if (response.request().header(AuthInterceptor.GUEST_TOKEN) == null || response.priorResponse() != null) {
            return null;
        }
        GuestAuthToken token = AuthInterceptor.requestToken(holder);
        return token == null ? null : AuthInterceptor.signed(response.request(), token);
    }
}
