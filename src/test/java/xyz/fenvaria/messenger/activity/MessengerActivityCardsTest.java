/*
 * Checks what the main page shows and starts under different stored and remote settings.
 * pastFirstStart runs before each test so no launch counts as a first start. remote sets one
 * remote-config default, open runs the page through setup, and setPro stores an active licence
 * expiring a day later. The tests cover the default-SMS card and its sync, the overlay-permission
 * card, and the bottom banner. They also cover licence downgrades and purchases, the promotion
 * interval, the update dialog, jump actions, contact names, the widget update and the bus-driven
 * list refresh. PermissionCheckedContactsStore makes contact reads fail without READ_CONTACTS.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.welvelix.messageone.feature.main.AppMainActivity;
import com.welvelix.ui.activity.ProPromotionActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.license.billing.SubscriptionInfo;
import appconfig.AppConfig;
import billing.IabController;
import bus.EventBusProvider;
import devicestore.ContactsStoreProvider;
import event.ConversationListUpdateEvent;
import license.LicenseManager;
import update.UpdateDialogFragment;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.widget.MessengerAppWidgetProvider;

public class MessengerActivityCardsTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Storing the first-start preference as false before each test makes every launch below a
     * later start.
     */
    @Before
    public void pastFirstStart() {
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_first_start), false);
    }

    /**
     * Each call sets one remote key through the defaults map, so a test reaches remote values
     * through the app's usual config reads.
     */
    private static void remote(String key, Object value) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(key, value));
    }

    /**
     * The page is built through create, start and resume, so cards, dialogs and launches decided
     * during setup are already visible on return.
     */
    private AppMainActivity open(Intent intent) {
        return Robolectric.buildActivity(AppMainActivity.class, intent).setup().get();
    }

    private AppMainActivity open() {
        return open(new Intent(app, AppMainActivity.class));
    }

    private void setPro() throws Exception {
        // expires_timestamp is in seconds: current epoch seconds plus 86 400, one day ahead.
        JSONObject licence = new JSONObject().put("is_active", true)
                .put("expires_timestamp", System.currentTimeMillis() / 1000 + 86_400);
        LicenseManager.getInstance(app).setLicenseInfo("default", new SubscriptionInfo(licence));
    }

    @Test
    public void defaultSmsCardAsksForTheRoleThenSyncsTheMessages() {
        // A message received a minute earlier sits on the device. The card shows because the app
        // is not yet the default SMS app, and the later sync has one message to import.
        receiveSms(app, "+15550101", "See you at six.", System.currentTimeMillis() - 60_000);
        AppMainActivity main = open();
        View card = main.findViewById(R.id.view_set_default_message);
        assertEquals(View.VISIBLE, card.getVisibility());

        main.findViewById(R.id.tv_set).performClick();
        // The card requests the role with request code 2. The app becomes the default SMS app
        // before RESULT_OK is delivered, so the result is handled as granted: the card hides and
        // the sync card shows.
        ShadowActivity.IntentForResult role = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, role.requestCode);
        becomeDefaultSmsApp(app);
        shadowOf(main).receiveResult(role.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, card.getVisibility());
        View sync = main.findViewById(R.id.view_sync_data);
        assertEquals(View.VISIBLE, sync.getVisibility());

        // The sync card hides once the import ends. By then one conversation exists for the one
        // message, and its text appears in the list within two more seconds.
        assertTrue(idleUntil(() -> sync.getVisibility() == View.GONE, 10_000));
        assertEquals(1, DataSource.INSTANCE.getAllConversationsAsList(app).size());
        assertTrue(idleUntil(() -> visibleTexts(main).contains("See you at six."), 2_000));
    }

    @Test
    public void overlayCardShowsWhilePopupLacksPermissionAndAsksForIt() {
        AppMainActivity main = open();
        View card = main.findViewById(R.id.view_request_floating);
        // With the popup setting off, the card stays hidden even without overlay permission.
        assertEquals(View.GONE, card.getVisibility());

        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_popup_window), true);
        main = open();
        card = main.findViewById(R.id.view_request_floating);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Tapping the card opens the system overlay-permission screen and hides the card at once.
        card.performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals(View.GONE, card.getVisibility());

        // Once overlays may be drawn, a new page leaves the card hidden even with the popup
        // setting on.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(View.GONE, open().findViewById(R.id.view_request_floating).getVisibility());
    }

    @Test
    public void homeBannerOnlyForFreeUsersWhenRemoteAllows() throws Exception {
        List<String> notShown = new ArrayList<>();
        // Records only the reasons reported for the home-page bottom banner scene, so other
        // placements cannot affect the checks.
        AdsManager.AdsListener listener = new AdsManager.AdsListener() {
            @Override
            public void onAdNotShown(AdType adType, String scene, String reason) {
                if ("B_HomePageBottom".equals(scene)) {
                    notShown.add(reason);
                }
            }
        };
        AdsManager.getInstance().addListener(listener);
        try {
            // There are three states. With default remote config, the banner is hidden and
            // reported once as should_not_show. With the remote switch on, it shows with no such
            // report. With a pro licence added, it is hidden and reported again.
            assertEquals(View.GONE, open().findViewById(R.id.view_ad_bottom_root_container).getVisibility());
            assertEquals(Collections.singletonList("should_not_show"), notShown);
            notShown.clear();
            remote("app_HomeBottomBannerAdEnabled", true);
            assertEquals(View.VISIBLE, open().findViewById(R.id.view_ad_bottom_root_container).getVisibility());
            assertFalse(notShown.contains("should_not_show"));
            setPro();
            assertEquals(View.GONE, open().findViewById(R.id.view_ad_bottom_root_container).getVisibility());
            assertTrue(notShown.contains("should_not_show"));
        } finally {
            // The listener is removed in finally, so a failing assertion still unregisters it from
            // the shared manager.
            AdsManager.getInstance().unitIds.listeners.remove(listener);
        }
    }

    @Test
    public void licenceWithNoPurchaseBehindItIsDowngradedWithADialog() throws Exception {
        // The licence is stored directly, with no purchase in billing. Opening the page drops it
        // within two seconds and shows the downgrade dialog under its tag.
        setPro();
        AppMainActivity main = open();
        assertTrue(idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("vd_license_downgraded_dialog") != null, 2_000));
        assertFalse(LicenseManager.getInstance(app).isPro());
    }

    @Test
    public void aHeldSubscriptionWhoseSignatureFailsThePlayKeyBringsNoUpgradeToast() throws Exception {
        // Only a purchase signed with Play's private key upgrades (with the toast); a test can hold only other ones.
        String product = "messageone.subscription_1m_01";
        // The product is registered and the next purchase approved before the flow starts, so the
        // launch leaves a held subscription whose signature is checked when the page opens.
        BillingClient.addProduct(new ProductDetails("{\"productId\":\"" + product + "\",\"type\":\"subs\"}"));
        BillingClient.approveNextPurchase(new Purchase("{\"productId\":\"" + product + "\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseToken\":\"token-1\"}", "c2lnbmVkIGVsc2V3aGVyZQ=="));
        IabController.getInstance(app).billingClient.launchBillingFlow(null, BillingFlowParams.newBuilder().build());

        AppMainActivity main = open();
        // After a second there is no toast, no pro licence, and no downgrade dialog.
        idleUntil(() -> false, 1_000);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(LicenseManager.getInstance(app).isPro());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("vd_license_downgraded_dialog"));
    }

    @Test
    public void proPromotionOnLaterEntriesOnceItsIntervalPassed() {
        remote("app_ShowProPromotionPageEnabled", true);
        // Enter count 1 makes this a later entry. The last promotion time is three days back (3 ×
        // 86 400 000 ms), which is past the interval. The promotion page opens with source
        // pro_promote_old, and nothing else is started.
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);
        SharedPreferences prefs = app.getSharedPreferences("app_config", 0);
        prefs.edit().putLong("show_pro_promotion_page_latest_time", System.currentTimeMillis() - 3 * 86_400_000L).commit();
        open();
        Intent promotion = shadowOf(app).getNextStartedActivity();
        assertEquals(ProPromotionActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("pro_promote_old", promotion.getStringExtra("key_from_media"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // One day back has not passed the interval, so the page opens nothing. This places the
        // interval between one and three days.
        prefs.edit().putLong("show_pro_promotion_page_latest_time", System.currentTimeMillis() - 86_400_000L).commit();
        open();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateDialogASecondAfterCreateWhenRemoteConfigNamesANewerVersion() {
        // Version code 99999 names a newer version. The dialog is absent right after setup and
        // present once a second has passed.
        remote("com_LatestVersionInfo", "{\"version_code\": 99999, \"version_name\": \"9.9\"}");
        AppMainActivity main = open();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment"));
        idleUntil(() -> false, 1_000);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") instanceof UpdateDialogFragment);
    }

    @Test
    public void jumpIntentsOpenComposeSettingsAndTheModePage() {
        // Each jump action starts its screen. Create opens compose. The toolbar-setting and mode
        // actions both open settings and pass their action on.
        open(new Intent(app, AppMainActivity.class).setAction("action_jump_create"));
        assertEquals(CreateConversationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        open(new Intent(app, AppMainActivity.class).setAction("action_jump_toolbar_setting"));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("action_jump_toolbar_setting", settings.getAction());
        open(new Intent(app, AppMainActivity.class).setAction("action_jump_mode"));
        Intent mode = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), mode.getComponent().getClassName());
        assertEquals("action_jump_mode", mode.getAction());
    }

    @Test
    public void onStartContactsNameTheConversationsAndTheBadgeIsCleared() {
        DataSource.INSTANCE.createConversation("+15550101", app);
        // The contact is written to the contacts provider as a phone row carrying a display name
        // and the conversation's number.
        ContentValues ann = new ContentValues();
        ann.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann Lee");
        ann.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+15550101");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ann);
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);

        AppMainActivity main = open();
        // When the page starts it reads contacts, and the name must replace the number in the list
        // within five seconds.
        assertTrue(idleUntil(() -> visibleTexts(main).contains("Ann Lee"), 5_000));
        assertNotNull(DataSource.INSTANCE.getConversationByPhoneNumber(app, "+15550101"));
        boolean badgeCleared = false;
        // Many broadcasts may be sent, so the loop ORs over all of them. Any BADGE_COUNT_UPDATE
        // with a count of 0 passes, and a missing extra reads as -1.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            badgeCleared |= "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()) && sent.getIntExtra("badge_count", -1) == 0;
        }
        assertTrue(badgeCleared);
    }

    /** The device's contacts store as the system serves it: readable only with READ_CONTACTS. */
    public static class PermissionCheckedContactsStore extends ContactsStoreProvider {
        /**
         * Checks the caller's permission on every query and passes the query to the stored
         * contacts only when READ_CONTACTS is granted.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission Denial: reading contacts requires android.permission.READ_CONTACTS");
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void contactsSavedBeforeTheContactsPermissionNameTheConversationsOnceItIsGranted() {
        // Registered under the contacts authority, the checked store takes every contact read in
        // this test.
        Robolectric.buildContentProvider(PermissionCheckedContactsStore.class).create("com.android.contacts");
        DataSource.INSTANCE.createConversation("+15550101", app);
        addDeviceContact(app, "Ann Lee", "+15550101");
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);
        // While the permission is missing, a second passes with the number still unnamed. After
        // the grant, a new page shows the name within five seconds.
        AppMainActivity denied = open();
        idleUntil(() -> false, 1_000);
        assertFalse(visibleTexts(denied).contains("Ann Lee"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppMainActivity main = open();
        assertTrue(idleUntil(() -> visibleTexts(main).contains("Ann Lee"), 5_000));
    }

    @Test
    public void onStopAsksThePlacedWidgetToUpdate() {
        // A widget is placed for the app's provider, and only pausing and stopping the page
        // follows.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MessengerAppWidgetProvider.class, R.layout.widget_messenger);
        Robolectric.buildActivity(AppMainActivity.class).setup().pause().stop();
        Intent update = null;
        // The loop keeps the last widget-update broadcast. It must target the provider, carry
        // exactly the placed widget's id, and match a registered receiver.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            update = AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction()) ? sent : update;
        }
        assertEquals(MessengerAppWidgetProvider.class.getName(), update.getComponent().getClassName());
        assertArrayEquals(new int[]{widget}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        assertTrue(shadowOf(app).hasReceiverForIntent(update));
    }

    @Test
    public void listRefreshesOnTheConversationListUpdateEvent() {
        AppMainActivity main = open();
        // The conversation is added after the page opened. Half a second shows it is not picked up
        // alone, and posting the update event brings it in within two seconds.
        DataSource.INSTANCE.createConversation("+15550102", app);
        idleUntil(() -> false, 500);
        assertFalse(visibleTexts(main).contains("+15550102"));
        EventBusProvider.getDefault().post(new ConversationListUpdateEvent());
        assertTrue(idleUntil(() -> visibleTexts(main).contains("+15550102"), 2_000));
    }
}
