// Stand-in for Twitter Kit's GuestAuthToken (the SDK is not available here): an app bearer token with a guest token.
package com.twitter.sdk.android.core.internal.oauth;

import twitter.api.TimestampedModel;

public class GuestAuthToken extends TimestampedModel {
    private final String accessToken;
    private final String guestToken;

    public GuestAuthToken(String accessToken, String guestToken) {
        this.accessToken = accessToken;
        this.guestToken = guestToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGuestToken() {
        return guestToken;
    }
}
