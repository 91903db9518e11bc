/*
 * Sends a URL-encoded form by POST to the account server address from Settings plus a path, and
 * parses the reply body as one JSON object. It blocks on the network, so callers run it off the
 * main thread.
 */
package task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * Posts a form to the account server (its address is a setting) and reads the JSON answer.
 */
final class AccountServerClient {
    private AccountServerClient() {
    }

    /** The answer, or null when the server cannot be reached or answers with an error. */
    static JSONObject post(Context context, String path, String... keysAndValues) {
        StringBuilder form = new StringBuilder();
        // Arguments are read as key, value pairs, and a trailing key with no value is left out;
        // e.g. ("email", "a@b") gives email=a%40b.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(keysAndValues[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = null;
        try {
            // The address is read after forceUpdate on every call and is not kept between calls.
            Settings.INSTANCE.forceUpdate(context);
            connection = (HttpURLConnection) new URL(Settings.INSTANCE.getAccountServerUrl() + path).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            // A body that is not a JSON object also ends here as null.
            return null;
        } finally {
            // Runs on every path once a connection was opened, early returns included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
