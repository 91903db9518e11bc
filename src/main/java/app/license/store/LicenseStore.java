package app.license.store;

import android.content.Context;

import org.json.JSONObject;

import app.license.billing.SubscriptionInfo;
import logging.Logger3;
import prefs.ConfigPreferences;

/**
 * The licence store of an older app version: one encoded "LicenseInfo" entry, decoded with
 * {@link #key}. LicenseManager moves its licence over once and then empties it.
 */
public final class LicenseStore {
    public static final Logger3 LOG = new Logger3("LicenseStore");

    public final Context context;
    public final ConfigPreferences config = new ConfigPreferences("license_store");
    public final String key;

    public LicenseStore(Context context) {
        this.context = context;
        this.key = context.getPackageName();
    }

    public SubscriptionInfo parseLicenseInfo(JSONObject json) {
        return new SubscriptionInfo(json);
    }
}
