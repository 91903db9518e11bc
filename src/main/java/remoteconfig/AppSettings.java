package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import config.ConfigKey;
import config.RemoteArray;
import logging.Logger3;

/**
 * The app's remote settings over Firebase Remote Config. Each read names its own default, used
 * while remote config has no value for the key. Ready once {@link #init} has run; the config
 * version counts the fetches completed since then, so it stays "0" until the first one.
 */
public final class AppSettings {
    private static final Logger3 LOG = new Logger3("AppSettings");

    private static volatile AppSettings instance;

    /** Listens for remote config becoming ready and for each completed fetch. */
    public interface Listener {
        void onRemoteConfigReady();

        void onRemoteConfigRefreshed();
    }

    /** True once remote config can be read (init has run). */
    public volatile boolean ready;

    private FirebaseRemoteConfig remoteConfig;
    private int configVersion;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Opens remote config, reports it ready, then fetches; a completed fetch raises the config
     * version and is reported as a refresh.
     */
    public void init() {
        if (remoteConfig != null) {
            return;
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        ready = true;
        for (Listener listener : listeners) {
            listener.onRemoteConfigReady();
        }
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                LOG.warn("Remote config fetch failed", task.getException());
                return;
            }
            synchronized (this) {
                configVersion++;
            }
            for (Listener listener : listeners) {
                listener.onRemoteConfigRefreshed();
            }
        });
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized String getConfigVersion() {
        return String.valueOf(configVersion);
    }

    public ConfigKey getKey(String name) {
        return new ConfigKey(name);
    }

    /** The key of name within group, e.g. ("ads", "IsAdEnabled") gives "ads_IsAdEnabled". */
    public ConfigKey getKey(String group, String name) {
        return new ConfigKey(group + "_" + name);
    }

    /** The value remote config holds for key, or null when it holds none. */
    private String valueOf(ConfigKey key) {
        FirebaseRemoteConfig config = remoteConfig;
        if (config == null) {
            config = FirebaseRemoteConfig.getInstance();
        }
        FirebaseRemoteConfigValue value = config.getValue(key.name);
        return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? null : value.asString();
    }

    public boolean getBoolean(ConfigKey key, boolean def) {
        String value = valueOf(key);
        if (value == null) {
            return def;
        }
        String v = value.trim();
        if (v.equalsIgnoreCase("true") || v.equals("1")) {
            return true;
        }
        if (v.equalsIgnoreCase("false") || v.equals("0")) {
            return false;
        }
        return def;
    }

    public long getLong(ConfigKey key, long def) {
        String value = valueOf(key);
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            LOG.warn("Not a number: " + key, e);
            return def;
        }
    }

    public ConfigValue getValue(ConfigKey key, ConfigValue def) {
        String value = valueOf(key);
        return value == null ? def : new ConfigValue(value);
    }

    public ConfigJson getJsonObject(ConfigKey key, ConfigJson def) {
        String value = valueOf(key);
        if (value == null) {
            return def;
        }
        try {
            return new ConfigJson(new JSONObject(value));
        } catch (JSONException e) {
            LOG.warn("Not a JSON object: " + key, e);
            return def;
        }
    }

    public RemoteArray getJsonArray(ConfigKey key, RemoteArray def) {
        String value = valueOf(key);
        if (value == null) {
            return def;
        }
        try {
            return new RemoteArray(new JSONArray(value));
        } catch (JSONException e) {
            LOG.warn("Not a JSON array: " + key, e);
            return def;
        }
    }

    /** A JSON array of strings, e.g. ["I_Main","O_AppStart"]. */
    public String[] getStringArray(ConfigKey key, String[] def) {
        String value = valueOf(key);
        if (value == null) {
            return def;
        }
        try {
            JSONArray array = new JSONArray(value);
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.getString(i);
            }
            return result;
        } catch (JSONException e) {
            LOG.warn("Not a JSON array of strings: " + key, e);
            return def;
        }
    }
}
