package remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger3;

/**
 * A JSON object from remote config, read with defaults for absent keys.
 */
public class ConfigJson {
    public static final Logger3 logger = new Logger3("ConfigJson");

    public final JSONObject json;
    public final Reader reader = new Reader();

    public ConfigJson(JSONObject json) {
        this.json = json;
    }

    /** The nested object under name, or null when there is none. */
    public ConfigJson getChild(String name) {
        JSONObject child = json.optJSONObject(name);
        return child == null ? null : new ConfigJson(child);
    }

    public String getString(String key, String def) {
        return reader.readString(json, key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return json.has(key) && !json.isNull(key) ? json.optBoolean(key, def) : def;
    }

    public long getLong(String key, long def) {
        return json.has(key) && !json.isNull(key) ? json.optLong(key, def) : def;
    }

    /** A JSON array of strings under key, or def when absent. */
    public String[] getStringArray(String key, String[] def) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return def;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optString(i, null);
        }
        return result;
    }

    /** Reads plain values out of a JSON object. */
    public static final class Reader {
        public String readString(JSONObject json, String key, String def) {
            return json.has(key) && !json.isNull(key) ? json.optString(key, def) : def;
        }
    }
}
