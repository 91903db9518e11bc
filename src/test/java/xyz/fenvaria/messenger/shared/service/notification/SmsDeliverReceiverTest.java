/*
 * Tests the incoming-SMS path end to end. It first makes the app the default SMS app, then sends
 * an SMS_DELIVER broadcast carrying one PDU. It then checks the stored conversations, the system
 * SMS inbox, the main page and the chat, the posted notifications, the alarms and the
 * quick-message popup. Each check polls with idleUntil for up to 5 s instead of asserting right
 * after the broadcast. A notification is looked up by its conversation id, so the conversation
 * must exist before its notification can be found. Settings, blacklist entries and private entries
 * are written before the texts they should affect are delivered.
 */
package xyz.fenvaria.messenger.shared.service.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;
import android.widget.EditText;

import com.welvelix.messageone.feature.main.MainPageTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.notification.MarshmallowReplyActivity;
import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Blacklist;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Private;

public class SmsDeliverReceiverTest extends MainPageTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** The system delivers a text to the default SMS app, as it does once the user made it the default. */
    private void deliver(String from, String text) {
        becomeDefaultSmsApp(app);
        // Builds the broadcast in the Telephony layout, with one 3GPP PDU per text, and tags the
        // text with subscription index 1.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(from, text)}).putExtra("format", "3gpp")
                .putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, 1));
    }

    private Conversation conversation(String number) {
        return DataSource.INSTANCE.getConversationByPhoneNumber(app, number);
    }

    /**
     * Gives null while no conversation exists for the number, because the notification id is the
     * conversation id cast to int.
     */
    private Notification shown(String number) {
        Conversation conversation = conversation(number);
        return conversation == null ? null : shadowOf(notifications).getNotification((int) conversation.getId());
    }

    /**
     * Polls until this number's notification shows exactly this text, which skips over a
     * notification from an earlier text that is still showing. The test fails if that has not
     * happened within 5 s.
     */
    private Notification waitForNotification(String number, String text) {
        assertTrue(idleUntil(() -> shown(number) != null
                && text.equals(String.valueOf(shown(number).extras.getCharSequence(Notification.EXTRA_TEXT))), 5_000));
        return shown(number);
    }

    @Test
    public void aDeliveredTextIsStoredAndShownOnTheOpenListAndChatUnlessBlockedOrPrivate() {
        Blacklist blocked = new Blacklist();
        blocked.setPhrase("cheap pills");
        DataSource.INSTANCE.insertBlacklist(app, blocked);
        Private hidden = new Private();
        hidden.setPhoneNumber("+15550103");
        DataSource.INSTANCE.insertPrivate(app, hidden);
        // The blocked phrase and the private number are stored before the main page opens and
        // before any text is delivered.
        openMainPage();

        deliver("+15550101", "See you at noon");
        deliver("+15550102", "Buy cheap pills now");
        deliver("+15550103", "The secret plan");
        assertTrue(idleUntil(() -> visibleTexts(page).contains("See you at noon"), 5_000));
        // The blocked and private texts still create conversations; only their flags differ from
        // the first one.
        assertTrue(idleUntil(() -> conversation("+15550102") != null && conversation("+15550102").getBlocked()
                && conversation("+15550103") != null && conversation("+15550103").isPrivate(), 5_000));
        // Waits one more second so that a late list update would have had time to show the hidden
        // texts before the negative checks run.
        idle(1000);
        assertFalse(visibleTexts(page).contains("Buy cheap pills now"));
        assertFalse(visibleTexts(page).contains("The secret plan"));
        // Only the allowed text is checked in the system inbox, queried through the content
        // provider by its exact sender address.
        try (Cursor inbox = app.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{Telephony.Sms.BODY}, Telephony.Sms.ADDRESS + " = ?", new String[]{"+15550101"}, null)) {
            assertTrue(inbox.moveToFirst());
            assertEquals("See you at noon", inbox.getString(0));
        }

        // Opens the chat for the first sender, then clears the notifications once the chat is
        // shown. The null check below therefore sees only what the next delivery posts.
        page.getNavController().openConversation(conversation("+15550101").getId());
        idle(1000);
        notifications.cancelAll();
        deliver("+15550101", "Running late");
        assertTrue(idleUntil(() -> visibleTexts(page).contains("Running late"), 5_000));
        // No notification for the conversation on screen.
        assertNull(shown("+15550101"));
    }

    @Test
    public void theNotificationFollowsTheSettingsAndItsActionsWork() throws Exception {
        // Wake-screen, a one-minute repeat and permission for exact alarms are all set before the
        // first text, so the notification and its repeat alarm follow them.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_wake_screen), true);
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_repeat_notifications), app.getString(R.string.repeat_one_min));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);

        deliver("+15550101", "Are you home");
        waitForNotification("+15550101", "Are you home");
        // A second text from the same number updates the same notification, whose text lines then
        // hold both messages in order.
        deliver("+15550101", "Call me back");
        Notification notification = waitForNotification("+15550101", "Call me back");
        assertEquals(MessageNotifier.CHANNEL_ID, notification.getChannelId());
        // Only the first registered channel is checked; it must be the message channel with high
        // importance.
        NotificationChannel channel = shadowOf(notifications).getNotificationChannels().get(0);
        assertEquals(MessageNotifier.CHANNEL_ID, channel.getId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(Arrays.asList("Are you home", "Call me back"),
                Arrays.asList(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)).stream()
                        .map(String::valueOf).collect(java.util.stream.Collectors.toList()));
        // Because wake-screen is on, the latest wake lock must still be held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Action 0 matches label 0, action 1 matches label 2 and action 2 matches label 3, so
        // label 1 of the array is not among the actions shown.
        List<String> labels = Arrays.asList(app.getResources().getStringArray(R.array.notification_actions));
        assertEquals(labels.get(0), notification.actions[0].title.toString());
        // The first action's pending intent opens MarshmallowReplyActivity with this
        // conversation's id.
        Intent reply = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(MarshmallowReplyActivity.class.getName(), reply.getComponent().getClassName());
        long conversationId = conversation("+15550101").getId();
        assertEquals(conversationId, reply.getLongExtra(MarshmallowReplyActivity.EXTRA_CONVERSATION_ID, -1));

        // The repeat alarm shows it again while the conversation is unread.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Cancelling first means the notification can only reappear through the repeat alarm.
        notifications.cancelAll();
        alarms.getNextScheduledAlarm().operation.send();
        assertTrue(idleUntil(() -> shown("+15550101") != null, 5_000));

        // "Mark as read" marks the conversation read and clears its notification; no repeat follows.
        assertEquals(labels.get(2), notification.actions[1].title.toString());
        // Sent from the notification captured earlier, whose intents were built for this
        // conversation.
        notification.actions[1].actionIntent.send();
        assertTrue(idleUntil(() -> shown("+15550101") == null && conversation("+15550101").getRead(), 5_000));
        // Firing the next scheduled alarm after marking the conversation read must post nothing,
        // which the null check after a short idle confirms.
        alarms.getNextScheduledAlarm().operation.send();
        idle(500);
        assertNull(shown("+15550101"));

        // "Delete" deletes the conversation.
        deliver("+15550101", "Hello again");
        Notification again = waitForNotification("+15550101", "Hello again");
        assertEquals(labels.get(3), again.actions[2].title.toString());
        again.actions[2].actionIntent.send();
        assertTrue(idleUntil(() -> conversation("+15550101") == null, 5_000));
        // conversationId was read before the deletion, so the messages can still be queried by it
        // once the conversation is gone.
        assertTrue(DataSource.INSTANCE.getMessagesAsList(app, conversationId).isEmpty());
    }

    @Test
    public void hiddenContentAndPrivateConversationsShowOnlyWhatTheSettingsAllow() {
        // With message content hidden, the notification text is the new_message string instead of
        // the message, and it has no text lines.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_hide_message_content), true);
        deliver("+15550101", "My pin is 1234");
        Notification hidden = waitForNotification("+15550101", app.getString(R.string.new_message));
        assertNull(hidden.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));

        Private secret = new Private();
        secret.setPhoneNumber("+15550103");
        DataSource.INSTANCE.insertPrivate(app, secret);
        // For a private conversation this setting replaces the message text. The title becomes the
        // private title name and no actions are offered.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_private_notification_content), "Weather update");
        deliver("+15550103", "Meet at the bridge");
        Notification disguised = waitForNotification("+15550103", "Weather update");
        assertEquals(Settings.INSTANCE.getPrivateTitleName(), disguised.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, disguised.actions == null ? 0 : disguised.actions.length);

        notifications.cancelAll();
        // With this private switch turned off, the text is still stored (checked through the
        // snippet), but no notification may appear for the private conversation.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_private_turn_on), false);
        deliver("+15550103", "Bring the map");
        assertTrue(idleUntil(() -> "Bring the map".equals(conversation("+15550103").getSnippet()), 5_000));
        // Idles a little longer so that a late notification would have shown up before the null
        // check.
        idle(500);
        assertNull(shown("+15550103"));
    }

    @Test
    public void thePopupShowsNewTextsAndItsReplyAndOpenWork() {
        // The popup, showing over the lock screen and the overlay permission are all enabled, so a
        // popup activity start is expected.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_popup_window), true);
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_quick_message_screen_lock), true);
        ShadowSettings.setCanDrawOverlays(true);
        deliver("+15550101", "Lunch today");
        assertTrue(idleUntil(() -> shown("+15550101") != null, 5_000));
        deliver("+15550102", "Movie tonight");
        assertTrue(idleUntil(() -> shown("+15550102") != null, 5_000));
        // The popup carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from outside an activity.
        Intent started = nextStarted(QuickMessagePopupActivity.class);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The popup is built from the captured intent, so it sees the extras the receiver
        // supplied.
        QuickMessagePopupActivity popup = Robolectric.buildActivity(QuickMessagePopupActivity.class, started).setup().get();
        assertTrue(shadowOf(popup).getShowWhenLocked());
        // The newest text, from the second sender, is shown first, so the reply below goes to that
        // sender.
        assertTrue(idleUntil(() -> visibleTexts(popup).contains("Movie tonight"), 5_000));
        popup.findViewById(R.id.tv_quick_message_popup_reply).performClick();
        ((EditText) popup.findViewById(R.id.et_quick_message_popup_reply)).setText("Sure");
        popup.findViewById(R.id.tv_quick_message_popup_send).performClick();
        // Waits until "Sure" is recorded as sent to the second sender.
        assertTrue(idleUntil(() -> "Sure".equals(sentTo(app, "+15550102")), 5_000));

        // Then the earlier text from the first sender is shown. Open starts the main activity for
        // that conversation and finishes the popup.
        assertTrue(idleUntil(() -> visibleTexts(popup).contains("Lunch today"), 5_000));
        popup.findViewById(R.id.tv_quick_message_popup_open).performClick();
        Intent open = nextStarted(popup, com.welvelix.messageone.feature.main.AppMainActivity.class);
        assertEquals(conversation("+15550101").getId(), open.getLongExtra("conversation_id", -1));
        assertTrue(popup.isFinishing());
    }

    /**
     * Polls the started-activity queue and drops each start of another activity type while
     * waiting. Once a start of the wanted type is at the head, it takes that start off the queue
     * and returns it. Each poll drops at most one unrelated start.
     */
    private Intent nextStarted(Class<?> type) {
        assertTrue(idleUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                shadowOf(app).getNextStartedActivity();
            }
            return next != null && type.getName().equals(next.getComponent().getClassName());
        }, 5_000));
        return shadowOf(app).getNextStartedActivity();
    }
}
