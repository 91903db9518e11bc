package license;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.blankj.utilcode.util.Utils;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import events.LicenseStatusChangedEvent;
import app.license.billing.SubscriptionInfo;
import app.license.store.LicenseStore;
import logging.Logger3;

/**
 * The app's one licence state: the licence each SKU group holds, kept in the app's
 * SharedPreferences. The user is Pro while the "default" group holds a valid licence, and a
 * licence is only written from a purchase that the billing library reported (see
 * {@link LicenseChecker} and the upgrade presenter). Every change of the Pro state is posted as a
 * {@link LicenseStatusChangedEvent}.
 */
public final class LicenseManager {
    public static final Logger3 LOG = new Logger3("LicenseManager");
    public static final String DEFAULT_SKU_GROUP = "default";
    private static final String PREFS_NAME = "license_config";
    private static final String KEY_LICENSE_INFO = "license_info_";

    public static volatile LicenseManager sInstance;

    public final Context context;
    /** The store of an older version, moved into this state once when the manager starts. */
    public final LicenseStore store;
    public final LicenseChecker licenseChecker;

    private LicenseManager(Context context) {
        this.context = context;
        this.store = new LicenseStore(context);
        this.licenseChecker = new LicenseChecker(this);
    }

    public static LicenseManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LicenseManager.class) {
                if (sInstance == null) {
                    LicenseManager manager = new LicenseManager(context.getApplicationContext());
                    // Set first: the move below may post an event whose subscribers ask for it.
                    sInstance = manager;
                    // Moves a licence from the older store, then empties that store.
                    new androidx.activity.g_2(manager, 15).run();
                }
            }
        }
        return sInstance;
    }

    public static LicenseManager getInstance() {
        return getInstance(Utils.getApp());
    }

    public static LicenseManager get() {
        return getInstance();
    }

    /** True while the default SKU group holds a licence that is active, not paused and not expired. */
    public boolean isPro() {
        SubscriptionInfo info = getLicenseInfo(DEFAULT_SKU_GROUP);
        return info != null && info.isValid();
    }

    /** The stored licence of the group, or null when it holds none. */
    public SubscriptionInfo getLicenseInfo(String skuGroup) {
        String content = prefs().getString(KEY_LICENSE_INFO + skuGroup, null);
        if (content == null) {
            return null;
        }
        try {
            return new SubscriptionInfo(new JSONObject(content));
        } catch (JSONException e) {
            LOG.error("Bad licence info of " + skuGroup, e);
            return null;
        }
    }

    /** Stores the group's licence (null removes it) and posts the event when the Pro state changes. */
    public void setLicenseInfo(String skuGroup, SubscriptionInfo info) {
        boolean wasPro = isPro();
        SharedPreferences.Editor editor = prefs().edit();
        if (info == null) {
            editor.remove(KEY_LICENSE_INFO + skuGroup);
        } else {
            editor.putString(KEY_LICENSE_INFO + skuGroup, info.toString());
        }
        editor.commit();
        boolean pro = isPro();
        LOG.debug("setLicenseInfo " + skuGroup + ": " + info + ", pro " + wasPro + " -> " + pro);
        if (wasPro != pro) {
            EventBus.getDefault().post(new LicenseStatusChangedEvent());
        }
    }

    /**
     * The licence a Play purchase gives: active, not paused, until one billing period after the
     * purchase time (the next renewal).
     */
    public SubscriptionInfo createLicenseInfo(String skuGroup, Purchase purchase, SkuType skuType, BillingPeriod period) {
        JSONObject json = new JSONObject();
        try {
            List<String> products = purchase.getProducts();
            json.put("sku_group", skuGroup);
            json.put("sku_id", products.isEmpty() ? null : products.get(0));
            json.put("type", skuType.name());
            json.put("is_active", true);
            json.put("is_paused", false);
            long days = period == null ? 0 : period.getDays();
            json.put("expires_timestamp", (purchase.getPurchaseTime() + TimeUnit.DAYS.toMillis(days)) / 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new SubscriptionInfo(json);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
