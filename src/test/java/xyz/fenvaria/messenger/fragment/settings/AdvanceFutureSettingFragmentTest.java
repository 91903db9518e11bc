/*
 * Tests drive the advanced settings page and check what each row stores in Settings.INSTANCE and
 * what it starts or stops: the toolbar service, the overlay permission screen, cache clearing and
 * the sync of device messages. Overlay permission is granted or withheld through ShadowSettings
 * per test. That choice decides whether the popup toggle turns on directly or sends the user to
 * the permission screen. Work the page finishes later is waited for by idling the main looper with
 * bounded polls.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.time.Duration;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.service.ToolbarService;

public class AdvanceFutureSettingFragmentTest extends SettingsPageTestCase {

    @Test
    public void togglesStoreTheirSettingsAndClearCacheEmptiesTheCache() throws Exception {
        // With overlay permission granted, the popup toggle can turn on directly instead of
        // leaving for the permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        openPage(R.string.settings_advanced, AdvanceFutureSettingFragment.class);

        clickText(R.string.show_notification_toolbar);
        assertTrue(Settings.INSTANCE.getSupportNotificationToolbar());
        // Turning on the toolbar must not write the pref_private_turn_on key.
        assertFalse(Settings.INSTANCE.getSharedPrefs(settings).contains(settings.getString(R.string.pref_private_turn_on)));

        // While the popup window is off, the locked-screen row stays off when clicked; once the
        // popup is on, the same click turns it on.
        clickText(R.string.display_popup_window_on_screen_locked);
        assertFalse(Settings.INSTANCE.getSupportQuickMessageForScreenLock());
        clickText(R.string.new_message_popup_window);
        clickText(R.string.display_popup_window_on_screen_locked);
        assertTrue(Settings.INSTANCE.getSupportPopupWindow());
        assertTrue(Settings.INSTANCE.getSupportQuickMessageForScreenLock());

        // A marker file in the cache directory must be gone once the confirm dialog's positive
        // button is clicked and the looper has run.
        File cached = new File(settings.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        clickText(R.string.clear_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cached.exists());
    }

    @Test
    public void notificationToolbarSwitchStartsTheToolbarAndStopsItWhenOff() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        openPage(R.string.settings_advanced, AdvanceFutureSettingFragment.class);
        clickText(R.string.show_notification_toolbar);
        // The service start may come after the click, so the looper is idled for up to 4.5 seconds
        // until one is recorded; peek leaves it in place for the get below.
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 4_500));
        assertEquals(ToolbarService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        clickText(R.string.show_notification_toolbar);
        assertFalse(Settings.INSTANCE.getSupportNotificationToolbar());
        // Turning the switch off stores false and records a stop of the same service.
        assertEquals(ToolbarService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void popupWithoutOverlayPermissionAsksForItAndIsOffOnReturn() {
        openPage(R.string.settings_advanced, AdvanceFutureSettingFragment.class);
        clickText(R.string.new_message_popup_window);
        // Without overlay permission, the popup row starts the system overlay permission screen.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Stands in for returning from that screen: onResume runs while permission is still
        // missing, so the popup stays off and the locked-screen row cannot turn on.
        settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container).onResume();
        assertFalse(Settings.INSTANCE.getSupportPopupWindow());
        clickText(R.string.display_popup_window_on_screen_locked);
        assertFalse(Settings.INSTANCE.getSupportQuickMessageForScreenLock());
    }

    @Test
    public void syncMessagesLoadsTheDeviceMessagesUnlessAnotherAppIsTheSmsApp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A received message one minute old; after the sync, its time must be the newest stored
        // message time.
        long sent = System.currentTimeMillis() - 60_000L;
        receiveSms(app, "+15550101", "See you at six.", sent);
        openPage(R.string.settings_advanced, AdvanceFutureSettingFragment.class);

        // While another package is the default SMS app, the sync row must not show the progress
        // container.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        clickText(R.string.sync_data_setting);
        assertEquals(View.GONE, settings.mBottomSyncDataContainer.getVisibility());

        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        clickText(R.string.sync_data_setting);
        assertEquals(View.VISIBLE, settings.mBottomSyncDataContainer.getVisibility());
        // Polls up to 100 rounds of 50 ms real sleep plus 100 ms of looper time, until the
        // container is hidden again once the sync is done.
        for (int i = 0; i < 100 && settings.mBottomSyncDataContainer.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, settings.mBottomSyncDataContainer.getVisibility());
        assertEquals(sent, DataSource.INSTANCE.getMessageMaxTimestamp(app));
    }
}
