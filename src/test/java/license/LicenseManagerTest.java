/*
 * Drives LicenseManager with licences built from purchases of a one-month subscription. It checks
 * Pro status, the change events posted, the banner decision, the main page's downgrade dialog and
 * the move from an older preferences store. setLicence fakes a purchase made a given time ago, and
 * each test works on the singleton that AppTestCase clears afterwards.
 */
package license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdDirector;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.messageone.feature.main.AppMainActivity;
import com.welvelix.ui.activity.LicenseEvents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import xyz.fenvaria.messenger.AppTestCase;

public class LicenseManagerTest extends AppTestCase {
    private static final BillingPeriod MONTH = new BillingPeriod(BillingPeriod.PeriodType.MONTH, 1);

    private final LicenseManager manager = LicenseManager.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Builds purchase JSON whose purchaseTime is that many milliseconds before now, with an empty
     * signature, then stores the derived licence under the default group. With MONTH, a purchase
     * 31 days old has lapsed and one 29 days old has not.
     */
    private void setLicence(long purchasedAgoMillis) throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"messageone.subscription_1m_01\",\"purchaseTime\":"
                + (System.currentTimeMillis() - purchasedAgoMillis) + "}", "");
        manager.setLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP,
                manager.createLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP, purchase, SkuType.SUBS, MONTH));
    }

    @Test
    public void aLicenceMakesTheUserProUntilItsPeriodEndsAndEachChangeIsPosted() throws Exception {
        LicenseEvents events = LicenseEvents.listen();
        setLicence(Duration.ofDays(31).toMillis());
        assertFalse(manager.isPro());
        // Storing a lapsed licence for a user who was not Pro leaves the status unchanged, so
        // nothing is posted. The count rises only when Pro status flips.
        assertEquals(0, events.count);

        setLicence(Duration.ofDays(29).toMillis());
        assertTrue(manager.isPro());
        assertEquals(1, events.count);

        manager.setLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP, null);
        assertFalse(manager.isPro());
        assertEquals(2, events.count);
    }

    @Test
    public void adsAreOffForAProUser() throws Exception {
        // The banner is allowed before any licence, so the later false comes from the licence
        // alone.
        assertTrue(AdDirector.shouldShowAd(RuntimeEnvironment.getApplication(), AdType.Banner, null));
        setLicence(0);
        assertFalse(AdDirector.shouldShowAd(RuntimeEnvironment.getApplication(), AdType.Banner, null));
    }

    @Test
    public void theMainPageDropsALicenceThatPlayHoldsNoSubscriptionFor() throws Exception {
        setLicence(0);

        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Runs the main page's queued work; after it, the licence set above is expected gone and
        // the downgrade dialog added under its tag.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.isPro());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("vd_license_downgraded_dialog"));
    }

    @Test
    public void aValidLicenceOfTheOlderStoreIsMovedAtStartAndThatStoreEmptied() {
        Context app = RuntimeEnvironment.getApplication();
        // Expiry is in seconds, 86400 s (one day) ahead, so the older record is still valid.
        String old = "{\"sku_group\":\"default\",\"is_active\":true,\"expires_timestamp\":"
                + (System.currentTimeMillis() / 1000 + 86400) + "}";
        byte[] data = old.getBytes(StandardCharsets.UTF_8);
        byte[] key = app.getPackageName().getBytes(StandardCharsets.UTF_8);
        // XORs each byte with the package name's bytes, repeating the key, then Base64-encodes the
        // result. The test relies on the manager reading this form and moving it.
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        app.getSharedPreferences("license_store", 0).edit().putString("LicenseInfo", Base64.getEncoder().encodeToString(data)).commit();

        // Drops the singleton so getInstance builds a fresh manager, which performs the move.
        LicenseManager.sInstance = null;
        assertTrue(LicenseManager.getInstance(app).isPro());
        assertFalse(app.getSharedPreferences("license_store", 0).contains("LicenseInfo"));
    }
}
