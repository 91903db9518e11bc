/*
 * Before each test, starts a one-thread HTTP server on a loopback port and points
 * SerializerFactory.baseHostUrl at it, so the API clients send their requests there. The server
 * records each request's Authorization header and answers with the status the test set. show sends
 * one status lookup through a client and steps the main looper until a callback has stored a
 * result. The tests cover request signing, the per-session client cache and a refused guest
 * request.
 */
package twitter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import result.SuccessResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import serialization.SerializerFactory;
import xyz.fenvaria.messenger.AppTestCase;

/** The REST client against a local server standing for the API. */
public class TwitterCoreTest extends AppTestCase {
    interface StatusApi {
        @GET("1.1/statuses/show.json")
        Call<Map<String, Object>> show(@Query("id") long id);
    }

    /**
     * Port 0 lets the system pick a free port. Closing the socket after each test ends the accept
     * loop.
     */
    private ServerSocket server;
    /**
     * The server thread writes this list and the test thread reads it, so it must allow concurrent
     * use.
     */
    private final List<String> authorizations = new CopyOnWriteArrayList<>();
    /**
     * The server thread reads this on each request; volatile makes a value set by the test visible
     * there.
     */
    private volatile int status = 200;
    private String defaultHost;
    private volatile Object result;

    @Before
    public void startServer() throws Exception {
        // Answers each request with the set status, a JSON body and the rate-limit headers as the
        // API sends them (lower case).
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                // Handles one request per connection: the response carries Connection: close, and
                // the socket is closed after writing.
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String authorization = "none";
                    // Reads header lines up to the blank line that ends them; a request body is
                    // never read.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("authorization:")) {
                            // 14 is the length of "authorization:", so what remains is the header
                            // value.
                            authorization = line.substring(14).trim();
                        }
                    }
                    authorizations.add(authorization);
                    String body = "{\"text\":\"hello\"}";
                    // Content-Length uses the character count, which equals the byte count for
                    // this ASCII body.
                    socket.getOutputStream().write(("HTTP/1.1 " + status + " Status\r\nx-rate-limit-limit: 15\r\n"
                            + "x-rate-limit-remaining: 0\r\nx-rate-limit-reset: 1700000900\r\nContent-Type: application/json\r\n"
                            + "Connection: close\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // Any IOException, including accept failing once stopServer closes the socket,
                    // ends the thread.
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        // Saved so stopServer can restore the shared base URL for later tests.
        defaultHost = SerializerFactory.baseHostUrl;
        SerializerFactory.baseHostUrl = "http://localhost:" + server.getLocalPort() + "/";
    }

    @After
    public void stopServer() throws IOException {
        server.close();
        SerializerFactory.baseHostUrl = defaultHost;
    }

    private void show(TwitterApiClient client) {
        client.getService(StatusApi.class).show(20).enqueue(new TwitterCallback<Map<String, Object>>() {
            @Override
            public void handleSuccess(SuccessResponse successResponse) {
                result = successResponse.data;
            }

            @Override
            public void handleFailure(TwitterException err) {
                result = err;
            }
        });
        // Fails if neither callback runs within 5000 ms of looper steps.
        assertTrue(idleUntil(() -> result != null, 5000));
    }

    private static TwitterAuthSession session(String token, long id) {
        return new TwitterAuthSession(new TwitterAuthToken(token, "secret"), id, "someone");
    }

    @Test
    public void userSessionRequestIsSignedAndAnswered() {
        TwitterCore core = TwitterCore.getInstance();
        core.authConfig = new TwitterAuthConfig("consumer", "consumer-secret");
        show(core.getApiClient(session("user-token", 42)));

        assertEquals("hello", ((Map<?, ?>) result).get("text"));
        String authorization = authorizations.get(0);
        assertTrue(authorization, authorization.startsWith("OAuth "));
        assertTrue(authorization, authorization.contains("oauth_consumer_key=\"consumer\""));
        assertTrue(authorization, authorization.contains("oauth_token=\"user-token\""));
        assertTrue(authorization, authorization.contains("oauth_signature=\""));
    }

    @Test
    public void equalSessionsShareOneClient() {
        TwitterCore core = TwitterCore.getInstance();
        TwitterApiClient client = core.getApiClient(session("a", 1));
        // Sessions with equal token and id get the cached client; a change in either gives a
        // different client.
        assertSame(client, core.getApiClient(session("a", 1)));
        assertNotSame(client, core.getApiClient(session("a", 2)));
        assertNotSame(client, core.getApiClient(session("b", 1)));
    }

    @Test
    public void guestRequestRefusedWithoutTokenIsNotRetried() {
        // The sign-in service gives no guest token here: the request goes out unsigned, and a 403
        // comes back as 401 without a second try.
        status = 403;
        show(new TwitterApiClient());

        assertEquals("HTTP request failed, Status: 401", ((TwitterApiException) result).getMessage());
        // Exactly one request reached the server, and it carried no Authorization header.
        assertEquals(1, authorizations.size());
        assertEquals("none", authorizations.get(0));
    }
}
