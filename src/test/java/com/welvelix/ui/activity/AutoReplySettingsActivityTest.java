/*
 * Exercises the auto-reply settings screen: reaching it from the main page's drawer, choosing a
 * mode, the contacts-only and enable switches, a known car's Bluetooth connection switching the
 * status to driving, the message list's limits, selection and editing, and the banner and exit ad.
 * Results are checked in three places: the Settings and DataSource singletons, the view model's
 * LiveData list, and the views. Helpers at the end open the screen and wait for its first
 * messages, find laid-out rows and views by type, and fill the edit dialog found by the
 * "AutoReplyEditDialog" tag.
 */
package com.welvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandInLoads;
import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.autoreply.AutoReplyMessageAdapter;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;

public class AutoReplySettingsActivityTest extends AppTestCase {

    /**
     * JUnit creates one instance per test, so each test takes the application of its own run.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawerOpensThePageWhereTappingAModeTurnsAutoReplyOnInThatMode() throws Exception {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The drawer action is invoked through the menu; the main page may have started other
        // screens first, so the loop drains started intents until it reaches the settings screen.
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_auto_reply, 0);
        Intent opened;
        do {
            opened = shadowOf(main).getNextStartedActivity();
        } while (!AutoReplySettingsActivity.class.getName().equals(opened.getComponent().getClassName()));
        AutoReplySettingsActivity page = open(opened);

        // Mode row 1 is expected to be "meeting", and tapping a mode is expected to turn auto
        // reply on, as the assertions below check.
        laidOutRow(page.getBinding().rvAutoReplySettingsMode, 1).performClick();
        page.getBinding().swAutoReplySettingsOnlyContact.performClick();

        assertTrue(Settings.INSTANCE.isAutoReplyEnabled());
        assertEquals("meeting", Settings.INSTANCE.getCurrentAutoReplyModeType());
        assertTrue(Settings.INSTANCE.isOnlyReplyContactEnabled());
        // The message list reloads for the new mode asynchronously; once it has, its first message
        // is of type "meeting" with the meeting default text.
        waitUntil(() -> "meeting".equals(messages(page).get(0).getType()));
        assertEquals(context.getString(R.string.auto_reply_default_meeting), messages(page).get(0).getResponse());
        page.getBinding().swAutoReplySettingsEnable.performClick();
        // A second tap on the enable switch turns auto reply off.
        assertEquals(false, Settings.INSTANCE.isAutoReplyEnabled());
    }

    @Test
    public void aKnownCarConnectingShowsTheDrivingModeNotificationAndStatus() throws Exception {
        AutoReplySettingsActivity page = open(new Intent(context, AutoReplySettingsActivity.class));
        // Row 2 is expected to be vacation, as the status text checked next shows.
        laidOutRow(page.getBinding().rvAutoReplySettingsMode, 2).performClick();
        assertEquals(context.getString(R.string.auto_reply_status_on, context.getString(R.string.auto_reply_mode_vacation)),
                page.getBinding().tvAutoReplySettingsStatus.getText().toString());

        // The setting is turned on and the car's address stored before the broadcast, so the
        // connecting device counts as a known car.
        Settings.INSTANCE.setValue(context, "auto_active_driving_mode_enabled", true);
        CarBluetoothDao.INSTANCE.insertCarBluetooth(context, "My Car", "00:11:22:33:44:55");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        // Runs the broadcast receiver and anything it posts to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // One active notification, and the status text changes from vacation to drive while the
        // page stays open.
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).getActiveNotifications().length);
        assertEquals(context.getString(R.string.auto_reply_status_on, context.getString(R.string.auto_reply_mode_drive)),
                page.getBinding().tvAutoReplySettingsStatus.getText().toString());
    }

    @Test
    public void listTakesAtMostFiveMessages() throws Exception {
        AutoReplySettingsActivity page = open(new Intent(context, AutoReplySettingsActivity.class));
        // The screen opens with one message in the "driving" mode, so adding replies 2 to 5 brings
        // the count to five.
        for (int i = 2; i <= 5; i++) {
            addRow(page).performClick();
            confirm(page, "Reply " + i);
            // count is an effectively final copy of i, which the lambda needs.
            int count = i;
            waitUntil(() -> messages(page).size() == count);
        }
        // At five messages, tapping the add row should show a warning toast and open no edit
        // dialog.
        addRow(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.warn_max_auto_reply_message_count), ShadowToast.getTextOfLatestToast());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("AutoReplyEditDialog"));
        // The stored count stays at five.
        assertEquals(5, DataSource.INSTANCE.getAutoReplies(context, "driving").size());
    }

    @Test
    public void deletingTheChosenFirstMessageChoosesTheNextOneAndTheLastOneStays() throws Exception {
        AutoReplySettingsActivity page = open(new Intent(context, AutoReplySettingsActivity.class));
        addRow(page).performClick();
        confirm(page, "Second");
        waitUntil(() -> messages(page).size() == 2);
        // Switches the rows into edit mode, where the delete and edit icons are used.
        page.getBinding().tvAutoReplySettingsMessageEdit.performClick();

        AutoReplyMessageAdapter adapter = (AutoReplyMessageAdapter) page.getBinding().rvAutoReplySettingsMessage.getAdapter();
        // Deleting the selected first message should move the selection to the next one and store
        // its id as the driving mode's reply.
        deleteIcon(page, 0).performClick();
        waitUntil(() -> adapter.getMessageCount() == 1);
        assertEquals("Second", adapter.getSelectedItem().autoReply.getResponse());
        assertEquals(adapter.getSelectedItem().autoReply.getId(), Settings.INSTANCE.getAutoReplyMessageId("driving"));

        // With one message left, deleting is refused: a warning toast is shown and the store still
        // holds one message.
        deleteIcon(page, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.warn_auto_reply_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataSource.INSTANCE.getAutoReplies(context, "driving").size());
    }

    @Test
    public void tappingAMessageMakesItTheReply() throws Exception {
        AutoReplySettingsActivity page = open(new Intent(context, AutoReplySettingsActivity.class));
        addRow(page).performClick();
        confirm(page, "Second");
        waitUntil(() -> messages(page).size() == 2);

        // Tapping the status icon of row 1 makes that message the reply, both in Settings and in
        // the adapter's selection.
        laidOutRow(page.getBinding().rvAutoReplySettingsMessage, 1)
                .findViewById(R.id.iv_auto_reply_settings_message_item_status).performClick();

        assertEquals(messages(page).get(1).getId(), Settings.INSTANCE.getAutoReplyMessageId("driving"));
        AutoReplyMessageAdapter adapter = (AutoReplyMessageAdapter) page.getBinding().rvAutoReplySettingsMessage.getAdapter();
        assertEquals("Second", adapter.getSelectedItem().autoReply.getResponse());
    }

    @Test
    public void editedMessageIsStoredAndShown() throws Exception {
        AutoReplySettingsActivity page = open(new Intent(context, AutoReplySettingsActivity.class));
        // Edit mode is turned on first, so row 0's edit icon can open the edit dialog.
        page.getBinding().tvAutoReplySettingsMessageEdit.performClick();
        RecyclerView list = page.getBinding().rvAutoReplySettingsMessage;
        laidOutRow(list, 0).findViewById(R.id.iv_auto_reply_settings_message_item_edit).performClick();
        confirm(page, "On the road");
        // The list shows the edit once the write is done.
        waitUntil(() -> "On the road".equals(messages(page).get(0).getResponse()));

        assertEquals("On the road", DataSource.INSTANCE.getAutoReplies(context, "driving").get(0).getResponse());
    }

    @Test
    public void theBannerShowsWhereRemoteConfigAllowsAndLeavingShowsTheExitAd() throws Exception {
        StandInLoads.fill = true;
        AdsTestHelper.passConsent();
        AutoReplySettingsActivity page = open(new Intent(context, AutoReplySettingsActivity.class));
        AdsTestHelper.idle(500);
        // With no remote config set, no AdView is expected inside the banner frame.
        assertTrue(find(page.getBinding().flAutoReplySettingsBanner, AdView.class) == null);

        // The config key only affects screens opened afterwards, so a new page is built to see the
        // banner.
        AdsTestHelper.remoteConfig("app_AutoReplySettingsBottomBannerAdEnabled", "true");
        page = open(new Intent(context, AutoReplySettingsActivity.class));
        AdsTestHelper.idle(500);
        assertTrue(find(page.getBinding().flAutoReplySettingsBanner, AdView.class) != null);

        // Back shows the exit ad first; the page finishes only once the ad screen is closed.
        page.getBinding().ivAutoReplySettingsBack.performClick();
        ActivityController<? extends Activity> ad = AdsTestHelper.openAdScreen(AdActivity.class);
        assertTrue(!page.isFinishing());
        AdsTestHelper.close(ad);
        assertTrue(page.isFinishing());
    }

    /** The first view of the type in the view's tree, null if none. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds the screen and waits until the view model's list has loaded at least one message,
     * since the tests act on the rows that list produces.
     */
    private static AutoReplySettingsActivity open(Intent intent) throws Exception {
        AutoReplySettingsActivity page = Robolectric.buildActivity(AutoReplySettingsActivity.class, intent).setup().get();
        waitUntil(() -> !messages(page).isEmpty());
        return page;
    }

    private static List<AutoReply> messages(AutoReplySettingsActivity page) {
        // The LiveData value is null until the first load; an empty list is returned instead, so
        // size and isEmpty checks work.
        List<AutoReply> list = page.getViewModel().getAutoReplies().getValue();
        return list == null ? java.util.Collections.emptyList() : list;
    }

    private static View addRow(AutoReplySettingsActivity page) {
        RecyclerView list = page.getBinding().rvAutoReplySettingsMessage;
        // The add row is the adapter's last item, after all messages.
        return laidOutRow(list, list.getAdapter().getItemCount() - 1);
    }

    private static View deleteIcon(AutoReplySettingsActivity page, int position) {
        return laidOutRow(page.getBinding().rvAutoReplySettingsMessage, position).findViewById(R.id.iv_auto_reply_settings_message_item_delete);
    }

    /** Types the text into the open edit dialog and presses OK. */
    private static void confirm(AutoReplySettingsActivity page, String text) {
        // Idles first so the dialog fragment's pending transaction runs and the tag lookup finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("AutoReplyEditDialog")).getDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so work posted by the OK press runs before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
