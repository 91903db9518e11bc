/*
 * Process-wide holder of the auth config, a lazily built OAuth2 service holder and one
 * TwitterApiClient per user session. getApiClient caches a client keyed by session, whose equality
 * covers token, id and user name, so equal sessions share one client and its interceptor.
 * getOAuth2Holder builds the OAuth2 holder once, and TwitterApiClient's no-argument constructor
 * reads it.
 */
package twitter.api;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.internal.oauth.OAuth2Service;

import serialization.SerializerFactory;

import network.CertificatePinning;
import network.SessionInterceptor;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class TwitterCore {
    public static TwitterCore instance;

    public ConcurrentHashMap<AuthSession, TwitterApiClient> sessionClients = new ConcurrentHashMap<>();
    public TwitterAuthConfig authConfig;
    public volatile OAuth2ServiceHolder oauth2Holder;

    public static TwitterCore getInstance() {
        // Takes the lock on every call, so all threads see the one instance created here.
        synchronized (TwitterCore.class) {
            // Made on first use; the app's consumer key and secret go in authConfig.
            if (instance == null) {
                instance = new TwitterCore();
            }
            return instance;
        }
    }

    public TwitterApiClient getApiClient(TwitterAuthSession tas) {
        if (!sessionClients.containsKey(tas)) {
            // The config is captured when the client is built, so replacing authConfig later does
            // not reach clients already cached.
            TwitterAuthConfig config = TwitterCore.getInstance().authConfig;
            if (tas == null) {
                throw new IllegalArgumentException("Session must not be null.");
            }
            sessionClients.putIfAbsent(tas, new TwitterApiClient(
                    new OkHttpClient.Builder()
                            .certificatePinner(CertificatePinning.getCertificatePinner())
                            .addInterceptor(new SessionInterceptor(tas, config))
                            .build(), new SerializerFactory()));
        }
        return sessionClients.get(tas);
    }

    /**
     * Lazily creates the holder of the OAuth2 service.
     */
    public OAuth2ServiceHolder getOAuth2Holder() {
        if (oauth2Holder == null) {
            // The volatile field and the second null check under the lock let only one holder be
            // built even when threads race.
            synchronized (this) {
                if (oauth2Holder == null) {
                    final OAuth2Service oAuth2Service = new OAuth2Service(this, new SerializerFactory());
                    oauth2Holder = new OAuth2ServiceHolder(oAuth2Service, null);
                }
            }
        }

        return oauth2Holder;
    }
}
