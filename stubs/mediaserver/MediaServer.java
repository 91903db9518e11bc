// Stand-in for the GIF and sticker service (its own cannot be reached here): a small HTTP server on the
// loopback address that serves GIF categories, searches and sticker groups over the files of its folder.
package mediaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Its folder holds gif/&lt;category&gt;/*.gif and sticker/&lt;group&gt;/*.png (sample files are
 * written to an empty folder). Answers: gif/tags (the categories), gif/search?key= (a category's
 * GIFs, or the GIFs whose names contain the key), sticker/group?guid= (that group, or all for an
 * empty id), files/... (a file; files/sticker/&lt;group&gt;.zip zips the group).
 */
public final class MediaServer {
    private static final String GIF = "R0lGODlhAQABAIAAAP8AAAAAACH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mOQq7gDRwzEcQBNshchEaFSbAAAAABJRU5ErkJggg==";
    private static final String[] SAMPLES = {"gif/trending/dancing_cat.gif", "gif/trending/waving_hand.gif",
            "gif/funny/laughing_dog.gif", "gif/funny/dancing_robot.gif", "sticker/animals/cat.png", "sticker/animals/dog.png"};

    private final HttpServer server;
    private final File root;
    private final String baseUrl;

    private MediaServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Serves the folder (filled with the sample files when empty) until stopped. */
    public static MediaServer start(File root) throws IOException {
        String[] present = root.list();
        if (present == null || present.length == 0) {
            for (String sample : SAMPLES) {
                File file = new File(root, sample);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), Base64.getDecoder().decode(sample.endsWith(".gif") ? GIF : PNG));
            }
        }
        return new MediaServer(root);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        String value = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
        byte[] body;
        try {
            if (path.equals("gif/tags")) {
                body = json(tags());
            } else if (path.equals("gif/search")) {
                body = json(search(value));
            } else if (path.equals("sticker/group")) {
                body = json(groups(value));
            } else if (path.startsWith("files/sticker/") && path.endsWith(".zip")) {
                body = zip(new File(root, path.substring(6, path.length() - 4)));
            } else if (path.startsWith("files/") && new File(root, path.substring(6)).isFile()) {
                body = Files.readAllBytes(new File(root, path.substring(6)).toPath());
            } else {
                body = null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] json(JSONObject object) {
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    private File[] list(String folder) {
        File[] files = new File(root, folder).listFiles();
        if (files == null) {
            return new File[0];
        }
        java.util.Arrays.sort(files);
        return files;
    }

    private JSONObject tags() throws JSONException {
        JSONArray tags = new JSONArray();
        for (File category : list("gif")) {
            File[] gifs = category.listFiles();
            tags.put(new JSONObject().put("name", category.getName()).put("searchterm", category.getName())
                    .put("image", gifs == null || gifs.length == 0 ? "" : baseUrl + "files/gif/" + category.getName() + "/" + gifs[0].getName()));
        }
        return new JSONObject().put("tags", tags);
    }

    private JSONObject search(String key) throws JSONException {
        JSONArray items = new JSONArray();
        for (File category : list("gif")) {
            for (File gif : list("gif/" + category.getName())) {
                if (category.getName().equalsIgnoreCase(key) || gif.getName().toLowerCase().contains(key.toLowerCase())) {
                    items.put(new JSONObject().put("url", "gif/" + category.getName() + "/" + gif.getName()));
                }
            }
        }
        return new JSONObject().put("baseUrl", baseUrl + "files/").put("items", items);
    }

    private JSONObject groups(String guid) throws JSONException {
        JSONArray groups = new JSONArray();
        for (File group : list("sticker")) {
            if (!guid.isEmpty() && !guid.equals(group.getName())) {
                continue;
            }
            JSONArray stickers = new JSONArray();
            for (File sticker : list("sticker/" + group.getName())) {
                stickers.put(sticker.getName());
            }
            groups.put(new JSONObject().put("guid", group.getName()).put("name", group.getName())
                    .put("cover", stickers.optString(0)).put("zipUrl", group.getName() + ".zip").put("isLocal", false)
                    .put("stickers", stickers));
        }
        return new JSONObject().put("baseUrl", baseUrl + "files/sticker/").put("groups", groups);
    }

    private byte[] zip(File group) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File sticker : list("sticker/" + group.getName())) {
                zip.putNextEntry(new ZipEntry(sticker.getName()));
                zip.write(Files.readAllBytes(sticker.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
