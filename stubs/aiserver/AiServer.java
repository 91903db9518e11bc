// Stand-in for the AI chat service: a small local server that answers each question it is posted from the question's own text (it works out plain arithmetic such as "12 * 7", else it names the question's key words back).
package aiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class AiServer {
    private static final Pattern SUM = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*([-+*/x])\\s*(-?\\d+(?:\\.\\d+)?)");
    private static HttpServer server;

    private AiServer() {
    }

    /** Starts the server on a free port of this machine (once) and returns its address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/api/chat", AiServer::chat);
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The answer to a question. */
    private static String answer(String question) {
        Matcher sum = SUM.matcher(question);
        if (sum.find()) {
            BigDecimal a = new BigDecimal(sum.group(1));
            BigDecimal b = new BigDecimal(sum.group(3));
            String op = sum.group(2);
            if ("/".equals(op) && b.signum() == 0) {
                return sum.group() + " has no answer: one cannot divide by zero.";
            }
            BigDecimal result = "+".equals(op) ? a.add(b) : "-".equals(op) ? a.subtract(b)
                    : "/".equals(op) ? a.divide(b, MathContext.DECIMAL64) : a.multiply(b);
            return sum.group() + " = " + result.stripTrailingZeros().toPlainString();
        }
        List<String> words = new ArrayList<>();
        for (String word : question.split("[^\\p{L}\\p{N}']+")) {
            if (word.length() > 3) {
                words.add(word.toLowerCase());
            }
        }
        return words.isEmpty() ? "Could you ask that in more words?"
                : "You asked about " + String.join(", ", words) + ". Tell me more about " + words.get(words.size() - 1) + "?";
    }

    private static void chat(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String question = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("question=")) {
                question = URLDecoder.decode(pair.substring("question=".length()), StandardCharsets.UTF_8).trim();
            }
        }
        byte[] bytes;
        int status = 200;
        if (question == null || question.isEmpty()) {
            status = 400;
            bytes = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            bytes = ("{\"answer\":" + JSONObject.quote(answer(question)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
