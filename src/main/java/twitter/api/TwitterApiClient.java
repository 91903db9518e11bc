/*
 * Builds a Retrofit instance on a given OkHttp client and on a Gson carrying the SDK's list, map
 * and BindingValues adapters, then hands out API interface implementations created from it. The
 * no-argument constructor adds certificate pinning and TwitterCore's OAuth2 holder for token auth.
 * TwitterCore builds per-session clients through the two-argument form. Created services are
 * cached per interface class and shared by all callers.
 */
package twitter.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.twitter.sdk.android.core.models.BindingValues;
import com.twitter.sdk.android.core.models.BindingValuesAdapter;
import com.twitter.sdk.android.core.models.SafeListAdapter;
import com.twitter.sdk.android.core.models.SafeMapAdapter;

import serialization.SerializerFactory;

import network.AuthInterceptor;
import network.CertificatePinning;
import network.NetworkInterceptor;
import network.TokenAuthenticator;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    public final ConcurrentHashMap<Class, Object> servicesByClass;
    public final Retrofit retrofit;

    public TwitterApiClient() {
        // The authenticator answers auth challenges from the server, the application interceptor
        // runs once per call, and the network interceptor runs on each network request, redirects
        // included.
        this(
                new OkHttpClient.Builder()
                        .certificatePinner(CertificatePinning.getCertificatePinner())
                        .authenticator(new TokenAuthenticator(TwitterCore.getInstance().getOAuth2Holder()))
                        .addInterceptor(new AuthInterceptor(TwitterCore.getInstance().getOAuth2Holder()))
                        .addNetworkInterceptor(new NetworkInterceptor())
                        .build(),
                new SerializerFactory()
        );
    }

    /**
     * Gets the Class instance of the API interface.
     *
     * @return API interface to make requests with.
     */
    public <T> T getService(Class<T> cls) {
        // Two threads may both create a service here, but putIfAbsent keeps the first, so each
        // class maps to one instance for this client's lifetime.
        if (!servicesByClass.containsKey(cls)) {
            servicesByClass.putIfAbsent(cls, retrofit.create(cls));
        }
        return (T) servicesByClass.get(cls);
    }
    
    public TwitterApiClient(OkHttpClient httpClient, SerializerFactory serializerFactory) {
        this.servicesByClass = new ConcurrentHashMap<>();
        final Gson gson =
                new GsonBuilder()
                        .registerTypeAdapterFactory(new SafeListAdapter())
                        .registerTypeAdapterFactory(new SafeMapAdapter())
                        .registerTypeAdapter(BindingValues.class, new BindingValuesAdapter())
                        .create();
        // Service paths resolve against the API's base address.
        this.retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(serializerFactory.getBaseHostUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
