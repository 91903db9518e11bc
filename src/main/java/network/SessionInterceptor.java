/*
 * Adds an OAuth 1.0a Authorization header to each outgoing request before passing it on.
 * authorization gathers the oauth_* values, the URL's query parameters and any form fields,
 * percent-encodes them all and sorts them into the signature base string. It signs that string
 * with HMAC-SHA1, keyed by the consumer secret and the user's token secret, and the signature
 * joins the oauth_* values in the header.
 */
package network;

import android.util.Base64;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import twitter.api.TwitterAuthSession;

/**
 * Signs each request for a user's session with OAuth 1.0a (HMAC-SHA1): the app's consumer key and
 * secret with the user's token and secret. Query and form parameters are signed with it.
 */
public class SessionInterceptor implements Interceptor {
    private final TwitterAuthSession session;
    private final TwitterAuthConfig config;

    public SessionInterceptor(TwitterAuthSession session, TwitterAuthConfig config) {
        this.session = session;
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().header("Authorization", authorization(request)).build());
    }

    private String authorization(Request request) {
        // The session must hold a token; a null token throws NullPointerException at token.token.
        TwitterAuthToken token = session.getAuthToken();
        // 16 random bytes, in URL-safe base64 without padding, give a 22-character nonce of
        // letters, digits, '-' and '_'.
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        // The TreeMap keeps the oauth_* keys in name order, so the header lists them in a fixed
        // order; the signature is added later.
        Map<String, String> oauth = new TreeMap<>();
        oauth.put("oauth_consumer_key", config.getConsumerKey());
        oauth.put("oauth_nonce", Base64.encodeToString(nonce, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        // Milliseconds are divided by 1000 and truncated to the whole seconds that OAuth expects.
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        oauth.put("oauth_token", token.token);
        oauth.put("oauth_version", "1.0");

        // Keyed by encoded name, with one list per name, because a name such as a repeated query
        // parameter can carry several values.
        Map<String, List<String>> signed = new TreeMap<>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            add(signed, encode(e.getKey()), encode(e.getValue()));
        }
        HttpUrl url = request.url();
        for (int i = 0; i < url.querySize(); i++) {
            add(signed, encode(url.queryParameterName(i)), encode(url.queryParameterValue(i)));
        }
        // Only form bodies are signed; any other body adds nothing to the signature.
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                add(signed, encode(form.name(i)), encode(form.value(i)));
            }
        }
        // Joins name=value pairs with '&', sorted by encoded name and then by encoded value as
        // strings. For example, a=2&a=10&b=1 becomes a=10&a=2&b=1.
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, List<String>> e : signed.entrySet()) {
            Collections.sort(e.getValue());
            for (String value : e.getValue()) {
                params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(value);
            }
        }
        // The base string is the method, the URL with its query removed, and the parameter string,
        // joined by '&'. Encoding the parameter string again turns its own '&' and '=' into %26
        // and %3D.
        String base = request.method() + "&" + encode(url.newBuilder().query(null).build().toString())
                + "&" + encode(params.toString());
        // The signing key is the encoded consumer secret and the encoded token secret, joined by
        // '&'.
        oauth.put("oauth_signature", sign(base, encode(config.getConsumerSecret()) + "&" + encode(token.secret)));

        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            // A length of 6 is just "OAuth ", so the first pair gets no comma. Values are encoded
            // here again, so the signature's '+', '/' and '=' appear as %2B, %2F and %3D.
            header.append(header.length() == 6 ? "" : ", ").append(e.getKey()).append("=\"").append(encode(e.getValue())).append('"');
        }
        return header.toString();
    }

    /**
     * Creates a name's value list the first time the name is seen, so a repeated name collects all
     * its values.
     */
    private static void add(Map<String, List<String>> params, String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<>();
            params.put(name, values);
        }
        values.add(value);
    }

    private static String sign(String base, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // The 20-byte HMAC-SHA1 digest becomes 28 base64 characters, padding included.
            return Base64.encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Percent-encoding of RFC 3986, as OAuth signs it. */
    private static String encode(String value) {
        // A null value encodes as empty; for example, a missing form value signs as "name=".
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, so its '+' for a space, its raw '*' and its encoded
            // '~' are changed to their RFC 3986 forms. For example, "a b*~" becomes a%20b%2A~.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
