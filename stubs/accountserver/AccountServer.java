// Stand-in for the account server that mails passcode-recovery codes: it issues a code per e-mail address, keeps the "mail" in its outbox and checks the code.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServer {
    private static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;

    private AccountServer() {
    }

    /** Starts the server on a free port of this machine (once) and returns its address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/api/verification_code/send", AccountServer::send);
            server.createContext("/api/verification_code/verify", AccountServer::verify);
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The code last mailed to the address, as its owner would read it. */
    public static String codeSentTo(String email) {
        return OUTBOX.get(email);
    }

    private static void send(HttpExchange exchange) throws IOException {
        String email = form(exchange).get("email");
        if (email == null || !email.contains("@")) {
            reply(exchange, 400, "{\"success\":false}");
            return;
        }
        OUTBOX.put(email, String.format("%06d", RANDOM.nextInt(1_000_000)));
        reply(exchange, 200, "{\"success\":true}");
    }

    private static void verify(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String code = form.get("code");
        boolean right = code != null && code.equals(OUTBOX.get(form.get("email")));
        if (right) {
            OUTBOX.remove(form.get("email"));
        }
        reply(exchange, 200, right
                ? "{\"success\":true,\"api_key\":\"" + UUID.randomUUID() + "\"}" : "{\"success\":false}");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
