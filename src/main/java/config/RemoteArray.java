package config;

import org.json.JSONArray;
import org.json.JSONObject;

import remoteconfig.ConfigJson;

/**
 * A JSON array of objects from remote config.
 */
public final class RemoteArray {
    public final JSONArray array;

    public RemoteArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    /** The object at index, or null when that entry is not an object. */
    public ConfigJson get(int index) {
        JSONObject item = array.optJSONObject(index);
        return item == null ? null : new ConfigJson(item);
    }
}
