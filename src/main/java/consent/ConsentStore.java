package consent;

import android.content.Context;

/**
 * The app's own copy of the last consent status that UMP reported (its name), kept beside the
 * UMP settings in "th_ump_config"; null clears it.
 */
public final class ConsentStore {
    private static final String PREFS = "th_ump_config";
    private static final String KEY = "last_consent_status";

    private ConsentStore() {
    }

    public static void save(Context context, String status) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, status).apply();
    }

    public static String get(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
