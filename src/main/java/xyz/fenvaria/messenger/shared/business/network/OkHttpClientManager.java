package xyz.fenvaria.messenger.shared.business.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

import remoteconfig.AppSettings;
import remoteconfig.ConfigValue;

/**
 * The one HTTP client of the digital-media panels (GIF, stickers). Requests are asynchronous; the
 * returned call can be cancelled. The service's base address is the remote setting
 * "media_ServerUrl"; its default is a placeholder host, as the service's own is not known.
 */
public final class OkHttpClientManager {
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

    private static HttpUrl.Builder url(String path) {
        AppSettings settings = AppSettings.getInstance();
        String base = settings.getValue(settings.getKey("media", "ServerUrl"), new ConfigValue(BASE_URL)).toString();
        return HttpUrl.get(base).newBuilder().addPathSegments(path);
    }

    private Call enqueue(HttpUrl url, Callback callback) {
        Call call = mClient.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(callback);
        return call;
    }

    /** The GIF category tags. */
    public Call requestGifTagList(Callback callback) {
        return enqueue(url("gif/tags").build(), callback);
    }

    /** The GIFs found for the key (a category's search term, or what the user typed). */
    public Call requestSearchGif(String key, Callback callback) {
        return enqueue(url("gif/search").addQueryParameter("key", key).build(), callback);
    }

    /** The sticker group with this id; an empty id asks for all the groups of the store. */
    public Call requestStickerGroup(String guid, Callback callback) {
        return enqueue(url("sticker/group").addQueryParameter("guid", guid).build(), callback);
    }

    /** A file of the service (a sticker group's zip), by its full address. */
    public Call requestFile(String address, Callback callback) {
        return enqueue(HttpUrl.get(address), callback);
    }
}
