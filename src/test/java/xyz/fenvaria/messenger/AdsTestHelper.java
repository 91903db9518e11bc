package xyz.fenvaria.messenger;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.license.billing.SubscriptionInfo;
import license.LicenseManager;
import xyz.fenvaria.messenger.activity.GetStartActivity;

/** Steps the ads tests share: remote values, a Pro licence, consent, and the ad screens. */
public final class AdsTestHelper {
    private AdsTestHelper() {
    }

    /** Remote config holds these values (key, value, key, value...) from now on. */
    public static void remoteConfig(String... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    /** The user holds a valid Pro licence, through the licence class's own call. */
    public static void makePro() throws Exception {
        JSONObject licence = new JSONObject().put("sku_group", LicenseManager.DEFAULT_SKU_GROUP).put("is_active", true)
                .put("expires_timestamp", System.currentTimeMillis() / 1000 + 86_400);
        LicenseManager.get().setLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP, new SubscriptionInfo(licence));
    }

    /** The first-run screen handles consent; the ad SDK starts once it is done. */
    public static ActivityController<GetStartActivity> passConsent() {
        ActivityController<GetStartActivity> controller = Robolectric.buildActivity(GetStartActivity.class).setup();
        idle(3000);
        return controller;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The ad screen that the last full-screen ad opened, now in front. */
    public static ActivityController<? extends Activity> openAdScreen(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no " + type.getSimpleName() + " was started", intent);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The user closes the ad screen. */
    public static void close(ActivityController<? extends Activity> adScreen) {
        adScreen.get().finish();
        adScreen.pause().stop().destroy();
        idle(100);
    }
}
