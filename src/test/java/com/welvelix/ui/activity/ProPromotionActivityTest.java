/*
 * Tests the Pro promotion page: when the main page starts it, and how showIfNeeded limits it by a
 * stored interval and show count. It also checks the free-trial switch and plan pricing, cancelled
 * purchases, restore and close, the Pro-user view, and the exit interstitial. Each test starts
 * with the promotion enabled through the remote config default, the first start marked done, and
 * the PlayStore catalog offered. Shows are tracked in the app_config preferences, which tests edit
 * directly to move the last show time back or set the show count.
 */
package com.welvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.StandInLoads;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvotra.core.AdsManager;
import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import license.LicenseManager;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class ProPromotionActivityTest extends AppTestCase {
    /**
     * The application shared by preferences, started-activity checks and the licence lookup.
     */
    private Application app;

    @Before
    public void promotionOnAndFirstStartDone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The promotion page only appears with this remote flag on, so it is enabled as a default.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_ShowProPromotionPageEnabled", true));
        // Marks the first start done so the main page takes the path that may start the promotion.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_first_start), false, true);
        PlayStore.offerCatalog();
    }

    /** The promotion the main page starts, if it starts one. */
    private Intent promotionFromMainPage() {
        // Building and setting up the main page is what may start the promotion.
        Robolectric.buildActivity(AppMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every activity started on the application and returns the first promotion intent;
        // others are discarded, and null means none was started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (ProPromotionActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static ActivityController<ProPromotionActivity> open(Intent intent) {
        ActivityController<ProPromotionActivity> controller = Robolectric.buildActivity(ProPromotionActivity.class, intent).setup();
        // Runs posted work, such as the catalog answer, so prices and the switch are set before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ProPromotionActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void mainPageShowsThePromotionThenWaitsItsInterval() {
        Intent shown = promotionFromMainPage();
        // The first show is tagged pro_promote_new.
        assertEquals("pro_promote_new", shown.getStringExtra("key_from_media"));
        // Opening the page records this show, so an immediate second check on the main page finds
        // nothing.
        open(shown);

        assertNull(promotionFromMainPage());
        // Two days (the default interval) after it was shown, it comes again.
        app.getSharedPreferences("app_config", 0).edit().putLong("show_pro_promotion_page_latest_time",
                System.currentTimeMillis() - Duration.ofDays(2).plusMinutes(1).toMillis()).commit();
        // Two days and one minute after the last show, the promotion returns, now tagged
        // pro_promote_old.
        assertEquals("pro_promote_old", promotionFromMainPage().getStringExtra("key_from_media"));
    }

    @Test
    public void showIfNeededStopsAtTheShowLimitAndForProUsers() throws Exception {
        // A plain activity is enough as a host for showIfNeeded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        app.getSharedPreferences("app_config", 0).edit().putLong("show_pro_promotion_page_count", 3).commit();
        // With 3 recorded shows the page may still show; with 4 it may not.
        assertTrue(ProPromotionActivity.showIfNeeded(host, "pro_promote_old"));
        app.getSharedPreferences("app_config", 0).edit().putLong("show_pro_promotion_page_count", 4).commit();
        assertFalse(ProPromotionActivity.showIfNeeded(host, "pro_promote_old"));

        app.getSharedPreferences("app_config", 0).edit().putLong("show_pro_promotion_page_count", 0).commit();
        // The count is reset, so the refusal that follows is due only to the Pro licence.
        ProLicenseUpgradeActivityTest.makePro();
        assertFalse(ProPromotionActivity.showIfNeeded(host, "pro_promote_old"));
    }

    @Test
    public void freeTrialSwitchPicksThePlanWhosePriceIsShownAndSubscribeBuysIt() {
        ProPromotionActivity page = open(promotionFromMainPage()).get();
        // The switch starts on, which selects the trial plan and its wording.
        assertTrue(page.freeTrialSwitch.isChecked());
        // The price string joins the currency code and the amount from micros: 29,990,000 micros
        // shows as USD29.99.
        assertEquals("3 days free, then USD29.99/year", text(page, R.id.tv_pro_promotion_price));
        assertEquals("Try Pro for free", text(page, R.id.tv_pro_promotion_day));

        // Turning the switch off selects the plain yearly plan at 19,990,000 micros.
        click(page.freeTrialSwitch);
        assertEquals("Only USD19.99/year", text(page, R.id.tv_pro_promotion_price));
        assertEquals(PlayStore.YEARLY, page.selectedSku.skuId);

        click(page.findViewById(R.id.tv_pro_promotion_subscribe));
        // Play's flow ends unpaid: the user stays free on the page.
        assertFalse(LicenseManager.getInstance(app).isPro());
        assertFalse(page.isFinishing());
        // The cancelled flow is counted as one purchase error.
        assertEquals(1, page.purchaseErrorCount);
    }

    @Test
    public void aSecondCancelledPurchaseClosesThePage() {
        ProPromotionActivity page = open(promotionFromMainPage()).get();
        click(page.findViewById(R.id.tv_pro_promotion_subscribe));
        // After the second cancel the page does not close at once.
        click(page.findViewById(R.id.tv_pro_promotion_subscribe));
        assertFalse(page.isFinishing());

        // It closes once 500 ms of main-looper time have passed, so the finish is posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(page.isFinishing());
    }

    @Test
    public void restoreWithNothingHeldThenClose() {
        ProPromotionActivity page = open(promotionFromMainPage()).get();

        // With no purchase held, restore reports nothing to restore and the page stays.
        click(page.findViewById(R.id.tv_pro_license_upgrade_restore));
        assertEquals("NO_PURCHASE_TO_RESTORE", ShadowToast.getTextOfLatestToast());

        click(page.findViewById(R.id.iv_pro_license_upgrade_close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aProUserManagesTheSubscriptionOnTheUpgradeScreen() throws Exception {
        ActivityController<ProPromotionActivity> controller = open(promotionFromMainPage());
        ProPromotionActivity page = controller.get();
        // Pro is set while the page is open; pause and resume make it read the licence again.
        ProLicenseUpgradeActivityTest.makePro();
        controller.pause().resume();

        // For a Pro user the upgrade section replaces the plan selection.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlUpgradeContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rlSelectedContainer).getVisibility());
        assertEquals("Manage subscription", text(page, R.id.tv_pro_license_upgrade_restore));
        click(page.findViewById(R.id.tv_pro_license_upgrade_restore));
        // Managing from the promotion page goes to the upgrade screen, not to Play.
        assertEquals(ProLicenseUpgradeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The interstitials shown so far, as their analytics events. */
    private static List<String> adShows() {
        // Each interstitial shown logs one th_ad_show event under the FirebaseAnalytics tag; only
        // those lines are kept.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("logEvent th_ad_show ")).collect(Collectors.toList());
    }

    @Test
    public void closingShowsTheExitAdAtItsSceneThenLeavesButAProUserLeavesWithoutIt() throws Exception {
        // StandInLoads.fill is turned on and consent passed before the page opens, so the exit
        // interstitial can load during the 500 ms idle.
        StandInLoads.fill = true;
        AdsTestHelper.passConsent();
        ProPromotionActivity page = open(promotionFromMainPage()).get();
        AdsTestHelper.idle(500);

        click(page.findViewById(R.id.iv_pro_license_upgrade_close));
        // Closing starts the ad activity instead of finishing the page; the page finishes only
        // after the ad is closed.
        ActivityController<? extends Activity> ad = AdsTestHelper.openAdScreen(AdActivity.class);
        assertEquals(1, adShows().size());
        // The event must name the I_NewUserBeforeMain scene; the message is also used as the
        // failure text.
        assertTrue(adShows().get(0), adShows().get(0).contains("scene=I_NewUserBeforeMain"));
        AdsTestHelper.close(ad);
        assertTrue(page.isFinishing());

        // The next interstitial is ready, but none shows for a Pro user.
        ProLicenseUpgradeActivityTest.makePro();
        // Opened directly, not through the main page, since only the close is tested here.
        page = open(new Intent(app, ProPromotionActivity.class)).get();
        // An ad is ready, so the unchanged show count below is due to the Pro licence and not to a
        // missing ad.
        assertTrue(AdsManager.getInstance().isInterstitialAdReady());
        click(page.findViewById(R.id.iv_pro_license_upgrade_close));
        assertTrue(page.isFinishing());
        assertEquals(1, adShows().size());
    }
}
