/*
 * Checks the notification settings page: rows store the values that Settings or
 * NotificationActionsPreference return, and the ringtone row takes its value from the system
 * picker's result. The test-notification row posts a notification whose channel and colour come
 * from those choices. choose drives a list dialog: it taps the entry, presses OK and idles. The
 * second test reopens each dialog after choosing, to check that the stored entry is marked again.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.pojo.NotificationAction;
import xyz.fenvaria.messenger.shared.data.pojo.VibratePattern;
import xyz.fenvaria.messenger.shared.service.notification.MessageNotifier;
import xyz.fenvaria.messenger.view.preference.NotificationActionsPreference;

public class NotificationSettingFragmentTest extends SettingsPageTestCase {

    private AlertDialog choose(int rowTitle, int position) {
        clickText(rowTitle);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void rowsStoreWhatTheNotificationsUseAndTheTestNotificationShowsIt() {
        openPage(R.string.settings_notifications, NotificationSettingFragment.class);

        // The fourth vibrate entry is expected to store TWO_SHORT, and the fourth repeat entry
        // five minutes in milliseconds (5 × 60,000 = 300,000).
        choose(R.string.vibrate, 3);
        assertEquals(VibratePattern.TWO_SHORT, Settings.INSTANCE.getVibrate());
        choose(R.string.repeat_interval, 3);
        assertEquals(5 * 60_000L, Settings.INSTANCE.getRepeatNotifications());
        // Tapping this row is expected to set the flag that hides message content in
        // notifications.
        clickText(R.string.show_message_detail);
        assertTrue(Settings.INSTANCE.getHideMessageContentNotifications());

        clickText(R.string.ringtone);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Any other for-result intents recorded before the picker are skipped until the ringtone
        // picker's intent is reached.
        while (!RingtoneManager.ACTION_RINGTONE_PICKER.equals(picker.getAction())) {
            picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        }
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // The answer comes back as the system picker returns it, with RESULT_OK and the URI in
        // EXTRA_RINGTONE_PICKED_URI; the page is expected to store the URI's string form.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), Settings.INSTANCE.getRingtone());

        clickText(R.string.notification_actions);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) actions.findViewById(R.id.action_one)).setSelection(1);
        // Index 1 in the first action slot is expected to make CALL the first stored action.
        actions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(NotificationAction.CALL, NotificationActionsPreference.INSTANCE.getActionsFromPref(settings).get(0));

        clickText(R.string.test_notification_settings);
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is checked through the second entry of its vibration pattern, which should
        // match TWO_SHORT's, along with the channel id, title and main colour.
        Notification shown = shadowOf(manager).getNotification(1);
        // The channel the new-message notifications use, made from the settings just chosen.
        assertEquals(VibratePattern.TWO_SHORT.getPattern()[1],
                manager.getNotificationChannel(shown.getChannelId()).getVibrationPattern()[1]);
        assertEquals(MessageNotifier.CHANNEL_ID, shown.getChannelId());
        assertEquals("Test Notification", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Settings.INSTANCE.getMainColorSet().getColor(), shown.color);
    }

    @Test
    public void dialogsPreselectTheStoredChoiceByItsLabel() {
        openPage(R.string.settings_notifications, NotificationSettingFragment.class);
        // Positions 2, 3, 7 and 8 are each chosen and then read back from a reopened dialog, which
        // is dismissed before the next round.
        for (int position : new int[]{2, 3, 7, 8}) {
            choose(R.string.vibrate, position);
            clickText(R.string.vibrate);
            assertEquals(position, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
            ShadowDialog.getLatestDialog().dismiss();
        }
        choose(R.string.repeat_interval, 6);
        clickText(R.string.repeat_interval);
        assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }
}
