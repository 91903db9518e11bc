// Stand-in for Twitter Kit's TwitterApiException (the SDK is not available here): a response other than 2xx; its rate-limit headers are parsed.
package com.twitter.sdk.android.core;

import retrofit2.Response;
import twitter.api.RateLimitHeaders;

public class TwitterApiException extends TwitterException {
    public TwitterApiException(Response<?> response) {
        super("HTTP request failed, Status: " + response.code());
        new RateLimitHeaders(response.headers());
    }
}
