// Stand-in for Twitter Kit's TwitterAuthToken (the SDK is not available here): a user's OAuth 1.0a token and secret.
package com.twitter.sdk.android.core;

import java.util.Objects;

import twitter.api.TimestampedModel;

public class TwitterAuthToken extends TimestampedModel {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TwitterAuthToken && Objects.equals(token, ((TwitterAuthToken) o).token)
                && Objects.equals(secret, ((TwitterAuthToken) o).secret);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, secret);
    }
}
