/*
 * Posts, repeats and handles one notification per conversation. notify checks the conversation,
 * creates the channel, and builds the content, history and buttons from Settings. It may then wake
 * the screen and schedule a repeat alarm before posting under the conversation id. The repeat
 * alarm and the read and delete buttons come back through onAction, whose repeat calls notify
 * again, so repeats chain until notify returns early. MessageSharedManager.init must run first,
 * since notify reads the main page class from its config.
 */
package xyz.fenvaria.messenger.shared.service.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Telephony
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import event.ConversationListUpdateEvent
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.activity.main.MainIntentHandler
import xyz.fenvaria.messenger.activity.notification.MarshmallowReplyActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.pojo.NotificationAction
import xyz.fenvaria.messenger.shared.data.pojo.VibratePattern
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager
import xyz.fenvaria.messenger.view.preference.NotificationActionsPreference

/**
 * The new-message notifications: one per conversation (the conversation id is the notification
 * id, which the main page clears when it opens the conversation), on the channel the
 * notification settings page tests and links to, made as those settings say.
 */
object MessageNotifier {

    const val CHANNEL_ID = "default-conversation-channel"
    /** The action of the repeat alarm; the notification actions use their stored values. */
    const val ACTION_REPEAT = "repeat"
    /**
     * At most this many messages become lines of the expanded history.
     */
    private const val HISTORY_SIZE = 5
    /**
     * The screen wake lock's timeout in ms; the lock releases itself after 5 s.
     */
    private const val WAKE_TIME = 5_000L

    /** Makes the channel (Android 8 and later) with the ringtone, vibration and heads-up settings. */
    @JvmStatic
    fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // From Android 8 on, a channel's importance, sound and vibration are fixed when it is
        // first made. Calling this again with the same id keeps them, so later setting changes do
        // not reach an existing channel.
        val importance = if (Settings.headsUp) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.conversations), importance)
        channel.setSound(sound(), AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
        val vibrate = Settings.vibrate
        // Only OFF turns vibration off. DEFAULT has no pattern and keeps the system's own, while
        // TWO_SHORT, for example, waits 0 ms, vibrates 200, pauses 100 and vibrates 200.
        channel.enableVibration(vibrate != VibratePattern.OFF)
        vibrate.pattern?.let { channel.vibrationPattern = it }
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    /** Unset is the system's notification sound, empty is silent. */
    private fun sound(): Uri? {
        val ringtone = Settings.ringtone
        return if (ringtone == null) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        else if (ringtone.isEmpty()) null else Uri.parse(ringtone)
    }

    /**
     * Shows the unread conversation's latest received text, unless the conversation is open,
     * muted, blocked (without blocked-message notifications) or private with private
     * notifications off; wakes the screen and schedules the repeat as the settings say.
     */
    @JvmStatic
    fun notify(context: Context, conversationId: Long) {
        val conversation = DataSource.getConversation(context, conversationId) ?: return
        // && binds tighter than ||, so a blocked or private conversation is skipped only when its
        // setting is off. Every early return comes before the repeat alarm is scheduled, which
        // ends a repeat chain once the conversation is read.
        if (conversation.read || conversation.mute || conversationId == NotificationConstants.CONVERSATION_ID_OPEN ||
            conversation.blocked && !Settings.blockedNotification || conversation.isPrivate && !Settings.privateNotification
        ) return
        val messages = DataSource.getMessagesAsList(context, conversationId)
        // The last received message in the list's order; a conversation with none gets no
        // notification.
        val latest = messages.lastOrNull { it.type == Message.TYPE_RECEIVED } ?: return
        createChannel(context)
        // CLEAR_TOP with SINGLE_TOP brings an existing main page to the top and hands it the
        // intent instead of starting another.
        val open = Intent(context, MessageSharedManager.config.callback.mainPageClass)
            .putExtra(MainIntentHandler.EXTRA_CONVERSATION_ID, conversationId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The priority matters only before Android 8; setWhen shows the latest received message's
        // time, not the posting time.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notify_group)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setColor(Settings.mainColorSet.color)
            .setPriority(if (Settings.headsUp) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT)
            .setShowWhen(true)
            .setWhen(latest.timestamp)
            .setAutoCancel(true)
            .setContentIntent(activity(context, conversationId, open))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before channels the builder carries the sound and vibration, as the test notification's does.
            sound()?.let { builder.setSound(it) }
            val vibrate = Settings.vibrate
            // OFF has no pattern, so it gets an empty array and does not vibrate; DEFAULT uses the
            // system vibration.
            if (vibrate == VibratePattern.DEFAULT) builder.setDefaults(Notification.DEFAULT_VIBRATE)
            else builder.setVibrate(vibrate.pattern ?: longArrayOf())
        }
        // Private conversations get only a generic title and text: no history and no action
        // buttons.
        if (conversation.isPrivate) {
            builder.setContentTitle(Settings.privateTitleName)
                .setContentText(Settings.privateCustomiseNotification ?: context.getString(R.string.new_message))
        } else {
            val hidden = Settings.hideMessageContentNotifications
            builder.setContentTitle(conversation.title ?: conversation.phoneNumbers)
                .setContentText(if (hidden) context.getString(R.string.new_message) else text(context, latest))
            // The history is the last five of all messages, sent ones too, with non-text ones
            // shown as the media placeholder; hidden content skips it.
            if (Settings.historyInNotifications && !hidden) {
                val style = NotificationCompat.InboxStyle()
                messages.takeLast(HISTORY_SIZE).forEach { style.addLine(text(context, it)) }
                builder.setStyle(style)
            }
            // Labels are indexed by enum ordinal, so the array must follow the enum's order:
            // REPLY, CALL, READ, DELETE, NONE.
            val labels = context.resources.getStringArray(R.array.notification_actions)
            for (action in NotificationActionsPreference.getActionsFromPref(context)) {
                val intent = when (action) {
                    NotificationAction.REPLY -> activity(context, conversationId,
                        Intent(context, MarshmallowReplyActivity::class.java)
                            .putExtra(MarshmallowReplyActivity.EXTRA_CONVERSATION_ID, conversationId))
                    // Dials only the first of a comma-separated list of numbers: for example,
                    // 123,456 gives tel:123, and no numbers gives an empty one.
                    NotificationAction.CALL -> activity(context, conversationId, Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", conversation.phoneNumbers.orEmpty().substringBefore(","), null)))
                    // Broadcasts that carry the stored value as their action, the same values
                    // onAction switches on.
                    NotificationAction.READ, NotificationAction.DELETE -> broadcast(context, conversationId, action.value)
                    NotificationAction.NONE -> continue
                }
                builder.addAction(0, labels[action.ordinal], intent)
            }
        }
        if (Settings.wakeScreen) {
            // The full-wake flags turn the screen on; acquire with a timeout releases the lock
            // after WAKE_TIME.
            @Suppress("DEPRECATION")
            context.getSystemService(PowerManager::class.java)
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "messenger:new-message")
                .acquire(WAKE_TIME)
        }
        // In milliseconds; 0 or less schedules nothing. For 60000 the repeat fires one minute
        // after this notify.
        val interval = Settings.repeatNotifications
        if (interval > 0) {
            val alarmManager = context.getSystemService(AlarmManager::class.java)
            val at = System.currentTimeMillis() + interval
            // The request code, action and receiver are the same each time, so the alarm replaces
            // any repeat already pending for this conversation.
            val repeat = broadcast(context, conversationId, ACTION_REPEAT)
            // From Android 12 on, exact alarms need the user's permission; without it an inexact
            // alarm is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, repeat)
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, at, repeat)
            }
        }
        // Posting under the same id replaces this conversation's earlier notification; onAction
        // cancels it by the same id.
        NotificationManagerCompat.from(context).notify(conversationId.toInt(), builder.build())
    }

    /**
     * A notification action or the repeat alarm: the repeat shows the notification again while
     * the conversation is unread; "read" marks the conversation read and "delete" deletes it,
     * from the app and the device's store, and either clears its notification.
     */
    @JvmStatic
    fun onAction(context: Context, action: String?, conversationId: Long) {
        // An unknown or null action returns before cancelling anything.
        when (action) {
            // The repeat only reruns notify; it neither cancels nor posts the update event.
            ACTION_REPEAT -> return notify(context, conversationId)
            // A missing conversation changes nothing, but its notification is still cancelled
            // below.
            NotificationAction.READ.value -> DataSource.getConversation(context, conversationId)?.let {
                it.read = true
                DataSource.updateConversationSettings(context, it)
            }
            NotificationAction.DELETE.value -> {
                DataSource.deleteConversation(context, conversationId)
                // Removes the device's SMS rows whose thread_id equals the conversation id.
                context.contentResolver.delete(Telephony.Sms.CONTENT_URI, "thread_id = ?", arrayOf(conversationId.toString()))
                EventBus.getDefault().post(DeleteConversationEvent())
            }
            else -> return
        }
        NotificationManagerCompat.from(context).cancel(conversationId.toInt())
        EventBus.getDefault().post(ConversationListUpdateEvent())
    }

    /**
     * Plain text shows its data, which may be null; any other type shows the media placeholder
     * string.
     */
    private fun text(context: Context, message: Message): String? =
        if (message.mimeType == MimeType.TEXT_PLAIN) message.data else context.getString(R.string.quick_message_popup_media)

    /**
     * The conversation id is the request code. A conversation's PendingIntents still stay apart
     * because their intents differ in target or action, and Intent matching compares those but not
     * extras.
     */
    private fun activity(context: Context, conversationId: Long, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, conversationId.toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * READ, DELETE and the repeat share a request code and receiver but differ in action, so each
     * is its own PendingIntent; UPDATE_CURRENT refreshes a matching one's extras.
     */
    private fun broadcast(context: Context, conversationId: Long, action: String): PendingIntent =
        PendingIntent.getBroadcast(context, conversationId.toInt(),
            Intent(context, NotificationActionReceiver::class.java).setAction(action)
                .putExtra(MainIntentHandler.EXTRA_CONVERSATION_ID, conversationId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
