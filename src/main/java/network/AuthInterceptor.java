package network;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import result.SuccessResponse;
import twitter.api.OAuth2ServiceHolder;
import twitter.api.TwitterCallback;

/**
 * Signs each request as a guest: a guest token from the OAuth2 service goes in the Authorization
 * and x-guest-token headers. Without a token the request goes out as it is.
 */
public class AuthInterceptor implements Interceptor {
    static final String GUEST_TOKEN = "x-guest-token";
    private final OAuth2ServiceHolder holder;

    public AuthInterceptor(OAuth2ServiceHolder holder) {
        this.holder = holder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        GuestAuthToken token = requestToken(holder);
        return chain.proceed(token == null ? chain.request() : signed(chain.request(), token));
    }

    static Request signed(Request request, GuestAuthToken token) {
        return request.newBuilder()
                .header("Authorization", "Bearer " + token.getAccessToken())
                .header(GUEST_TOKEN, token.getGuestToken())
                .build();
    }

    /** Asks the OAuth2 service for a guest token and waits for its answer; null when it gives none. */
    static GuestAuthToken requestToken(OAuth2ServiceHolder holder) {
        final GuestAuthToken[] token = new GuestAuthToken[1];
        final CountDownLatch answered = new CountDownLatch(1);
        holder.oauth2Service.requestGuestAuthToken(new TwitterCallback<GuestAuthToken>() {
            @Override
            public void handleSuccess(SuccessResponse successResponse) {
                token[0] = (GuestAuthToken) successResponse.data;
                answered.countDown();
            }

            @Override
            public void handleFailure(TwitterException err) {
                answered.countDown();
            }
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return token[0];
    }
}
