package xyz.fenvaria.messenger.shared.business.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

/**
 * The one HTTP client of the digital-media panels (GIF, stickers). Requests are asynchronous; the
 * returned call can be cancelled.
 */
public final class OkHttpClientManager {
    /** Base address of the media service; a placeholder host, as the service's own is not known. */
    static final String BASE_URL = "https://media.example/api/";

    private static volatile OkHttpClientManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private OkHttpClientManager() {
    }

    public static OkHttpClientManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpClientManager();
                }
            }
        }
        return sInstance;
    }

    /** The GIF category tags. */
    public Call requestGifTagList(Callback callback) {
        HttpUrl url = HttpUrl.get(BASE_URL).newBuilder().addPathSegments("gif/tags").build();
        Call call = mClient.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(callback);
        return call;
    }
}
