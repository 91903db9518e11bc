// Stand-in for Twitter Kit's TwitterApiException (the SDK is not available here): a response other than 2xx, with its rate limit.
package com.twitter.sdk.android.core;

import retrofit2.Response;
import twitter.api.RateLimitHeaders;

public class TwitterApiException extends TwitterException {
    private final Response<?> response;
    private final RateLimitHeaders rateLimit;

    public TwitterApiException(Response<?> response) {
        super("HTTP request failed, Status: " + response.code());
        this.response = response;
        this.rateLimit = new RateLimitHeaders(response.headers());
    }

    public int getStatusCode() {
        return response.code();
    }

    public RateLimitHeaders getTwitterRateLimit() {
        return rateLimit;
    }
}
