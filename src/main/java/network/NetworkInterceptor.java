package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The API answers 403 to an expired guest token: it is turned into 401, so the client's
 * authenticator gets a new token and tries again.
 */
public class NetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.code() == 403 ? response.newBuilder().code(401).build() : response;
    }
}
