/*
 * Reads and writes one named SharedPreferences file in private mode. It opens the file from the
 * context passed to each call rather than keeping a context. Each read falls back to its default,
 * and each write is skipped, when the file comes back null.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file of the app.
 */
public final class ConfigPreferences {
    public final String name;

    public ConfigPreferences(String name) {
        this.name = name;
    }

    /**
     * Called on every read and write, so the file is looked up by name each time.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? null : prefs.edit();
    }

    public String getString(Context context, String key, String def) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? def : prefs.getString(key, def);
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public long getLong(Context context, String key, long def) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? def : prefs.getLong(key, def);
    }

    public void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = edit(context);
        if (editor != null) {
            // apply() updates memory at once and writes to disk in the background, so setLong
            // returns without waiting and reports no failure.
            editor.putLong(key, value).apply();
        }
    }
}
