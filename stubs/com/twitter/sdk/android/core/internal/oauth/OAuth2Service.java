// Stand-in for Twitter Kit's OAuth2Service (the SDK is not available here). Twitter's sign-in service can't be
// reached from here: a guest token request fails.
package com.twitter.sdk.android.core.internal.oauth;

import com.twitter.sdk.android.core.TwitterException;

import serialization.SerializerFactory;
import twitter.api.TwitterCallback;
import twitter.api.TwitterCore;

public class OAuth2Service {
    public OAuth2Service(TwitterCore core, SerializerFactory api) {
    }

    public void requestGuestAuthToken(TwitterCallback<GuestAuthToken> callback) {
        callback.handleFailure(new TwitterException("Twitter's sign-in service is not available"));
    }
}
