/*
 * Tests the Pro upgrade screen as reached from the main page's Pro icon, against the billing
 * catalog that PlayStore registers with BillingClient. The cases cover which plans are listed and
 * priced, and a purchase flow that ends cancelled. They also cover a paid purchase whose signature
 * fails, restoring, the subscribed view for a Pro user, closing, and a catalog without the
 * recommended plan. Every click runs the main looper afterwards, so callbacks the screen posts
 * have run before anything is asserted. A Pro licence is set directly through LicenseManager by
 * makePro, which the promotion tests also call.
 */
package com.welvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import license.LicenseManager;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class ProLicenseUpgradeActivityTest extends AppTestCase {

    /** Opens the screen as the user does: the Pro icon in the main page's top bar. */
    private static ActivityController<ProLicenseUpgradeActivity> openFromMainPage() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.iv_conversation_top_bar_pro).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The Pro icon must open this screen and tag the source as main_top_pro; the screen under
        // test is then built from that same intent.
        assertEquals(ProLicenseUpgradeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("main_top_pro", started.getStringExtra("key_from_media"));
        ActivityController<ProLicenseUpgradeActivity> screen = Robolectric.buildActivity(ProLicenseUpgradeActivity.class, started).setup();
        // Runs work posted during setup, such as the catalog answer, before the caller reads any
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if it is
        // not found.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Idling after the click lets posted callbacks, such as billing results, update the views
        // before the test checks them.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isPro() {
        // Reads the licence through the same LicenseManager instance the screen uses.
        return LicenseManager.getInstance(RuntimeEnvironment.getApplication()).isPro();
    }

    @Test
    public void proIconShowsTheCatalogPlansAndPickingOneShowsItsPrice() throws Exception {
        PlayStore.offerCatalog();
        ProLicenseUpgradeActivity screen = openFromMainPage().get();

        RecyclerView plans = screen.findViewById(R.id.rv_pro_license_upgrade_option);
        // Robolectric does not lay views out by itself, and a RecyclerView creates no rows until
        // it is measured and laid out.
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 1000);
        // The catalog has three subscriptions, but only two rows are expected: the monthly plan
        // and the yearly trial plan, not the plain yearly one.
        assertEquals(2, plans.getChildCount());
        View monthly = plans.getChildAt(0);
        View yearlyTrial = plans.getChildAt(1);
        // Prices come from micros: 4,990,000 micros is $4.99 and 29,990,000 is $29.99.
        assertEquals("$4.99/month", text(monthly, R.id.tv_price_discount));
        assertEquals("$29.99/year", text(yearlyTrial, R.id.tv_price_discount));
        // The trial offer's zero-priced P3D phase appears as the 3-day free trial.
        assertEquals("3-day free trial", text(yearlyTrial, R.id.tv_time_discount));
        // The recommended trial plan starts picked, with its recommend tag.
        assertTrue(yearlyTrial.findViewById(R.id.ll_selected).isSelected());
        assertEquals(View.VISIBLE, yearlyTrial.findViewById(R.id.tvRecommend).getVisibility());
        // The price comment and button text follow the picked plan, here the trial wording.
        assertEquals("Free trial, then $29.99 per year", text(screen.getWindow().getDecorView(), R.id.tv_pro_price_comment));
        assertEquals("Start free trial", text(screen.getWindow().getDecorView(), R.id.tv_pro_license_upgrade_subscribe));

        // Picking the monthly row moves the selection, rewrites the comment and button, and sets
        // selectedSkuItem to that plan.
        click(monthly);
        assertEquals("$4.99 per month", text(screen.getWindow().getDecorView(), R.id.tv_pro_price_comment));
        assertEquals("Continue", text(screen.getWindow().getDecorView(), R.id.tv_pro_license_upgrade_subscribe));
        assertEquals(PlayStore.MONTHLY, screen.selectedSkuItem.skuId);
    }

    @Test
    public void subscribeRunsPlaysPurchaseWhichEndsUnpaid() throws Exception {
        PlayStore.offerCatalog();
        ProLicenseUpgradeActivity screen = openFromMainPage().get();

        // With no purchase approved in advance, the billing flow ends cancelled.
        click(screen.findViewById(R.id.tv_pro_license_upgrade_subscribe));

        assertEquals("PAYMENT_CANCELLED", ShadowToast.getTextOfLatestToast());
        assertFalse(isPro());
        // After the cancel the subscribe button is back and the loading overlay is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_pro_license_upgrade_subscribe).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_pro_license_upgrade_loading_container).getVisibility());
    }

    @Test
    public void aPaidPurchaseWhoseSignatureFailsTheAppsPlayKeyLeavesTheUserFree() throws Exception {
        PlayStore.offerCatalog();
        // Listening starts before the screen opens, so any licence change the purchase causes
        // would be counted.
        LicenseEvents events = LicenseEvents.listen();
        ProLicenseUpgradeActivity screen = openFromMainPage().get();
        // The next purchase succeeds on Play's side, but its signature cannot verify with the
        // app's key.
        BillingClient.approveNextPurchase(PlayStore.unsignedPurchase(PlayStore.YEARLY_TRIAL));

        click(screen.findViewById(R.id.tv_pro_license_upgrade_subscribe));

        // The failed check shows PAYMENT_FAILED, posts no licence change, and leaves the restore
        // button with its free-user label.
        assertEquals("PAYMENT_FAILED", ShadowToast.getTextOfLatestToast());
        assertFalse(isPro());
        assertEquals(0, events.count);
        assertEquals("Restore purchase", text(screen.getWindow().getDecorView(), R.id.tv_pro_license_upgrade_restore));
    }

    @Test
    public void restoreFindsNoHeldPurchaseThatPassesTheKeyCheck() throws Exception {
        PlayStore.offerCatalog();
        ProLicenseUpgradeActivity screen = openFromMainPage().get();
        // The user holds a subscription on Play, but its signature does not verify.
        BillingClient.approveNextPurchase(PlayStore.unsignedPurchase(PlayStore.YEARLY_TRIAL));
        // This purchase fails the check but stays held, so restore has something to look at.
        click(screen.findViewById(R.id.tv_pro_license_upgrade_subscribe));

        click(screen.findViewById(R.id.tv_pro_license_upgrade_restore));

        // Restore finds only the held purchase that fails the key check, so it reports nothing to
        // restore.
        assertEquals("NO_PURCHASE_TO_RESTORE", ShadowToast.getTextOfLatestToast());
        assertFalse(isPro());
    }

    @Test
    public void aProUserSeesTheSubscriptionAndManagesItOnPlay() throws Exception {
        PlayStore.offerCatalog();
        LicenseEvents events = LicenseEvents.listen();
        ActivityController<ProLicenseUpgradeActivity> controller = openFromMainPage();
        ProLicenseUpgradeActivity screen = controller.get();

        // Setting the licence posts exactly one change event.
        makePro();
        assertEquals(1, events.count);
        // Pausing and resuming makes the screen read the licence state again.
        controller.pause().resume();

        // For a Pro user the plan list is hidden and the subscribed section shown.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_pro_license_upgrade_option_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_pro_license_upgrade_subscribed_container).getVisibility());
        View manage = screen.findViewById(R.id.tv_pro_license_upgrade_restore);
        // The restore button becomes Manage subscription for a Pro user.
        assertEquals("Manage subscription", ((TextView) manage).getText().toString());
        click(manage);
        // Managing opens Play's subscriptions page for this package as a view intent, not an
        // in-app screen.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?package=" + screen.getPackageName(),
                play.getDataString());
    }

    @Test
    public void closeLeavesTheScreenWhenNoExitAdIsReady() throws Exception {
        // No catalog is offered here; without a ready exit ad, close finishes the screen at once.
        ProLicenseUpgradeActivity screen = openFromMainPage().get();

        click(screen.findViewById(R.id.iv_pro_license_upgrade_close));

        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutTheRecommendedPlanOnPlayTheStoreCountsAsUnavailable() throws Exception {
        // Only the monthly plan is offered, so the recommended yearly trial plan is missing.
        BillingClient.addProduct(PlayStore.product(PlayStore.MONTHLY, "P1M", 4_990_000L, false));

        ProLicenseUpgradeActivity screen = openFromMainPage().get();

        // The missing recommended plan brings up the unavailable dialog, and no plan gets
        // selected.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("GPUnavailableDialogFragment"));
        assertNull(screen.selectedSkuItem);
    }

    /** The licence a verified purchase would give, set through the licence class's own calls. */
    static void makePro() throws Exception {
        LicenseManager manager = LicenseManager.getInstance(RuntimeEnvironment.getApplication());
        // Builds a one-year subscription licence in the default SKU group from the purchase made
        // by unsignedPurchase, going straight through createLicenseInfo and setLicenseInfo.
        manager.setLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP, manager.createLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP,
                PlayStore.unsignedPurchase(PlayStore.YEARLY_TRIAL), SkuType.SUBS, new BillingPeriod(BillingPeriod.PeriodType.YEAR, 1)));
    }
}
