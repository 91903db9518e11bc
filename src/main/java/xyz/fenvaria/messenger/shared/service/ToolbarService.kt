/*
 * Runs a foreground service whose only job is an ongoing, low-priority notification that opens the
 * compose page. onStartOrStop starts or stops it. Each start rebuilds the notification and calls
 * startForeground, and START_STICKY has the system restart the service if it kills it.
 */
package xyz.fenvaria.messenger.shared.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.LandingActivity
import xyz.fenvaria.messenger.shared.data.JumpIntents

/**
 * Foreground service that keeps the quick compose toolbar in the notification shade. Tapping it
 * opens the app on the compose page (the "action_jump_create" jump, source "Toolbar").
 */
class ToolbarService : Service() {

    /**
     * Not bindable; it is only started and stopped.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called first thing on every start, which a service begun with startForegroundService
        // must do within a few seconds.
        startForeground(NOTIFICATION_ID, buildNotification())
        return START_STICKY
    }

    private fun buildNotification(): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android 8 on; recreating an existing channel keeps the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.quick_toolbar_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // NEW_TASK is needed to start an activity from a service's context.
        val composeIntent = Intent(this, LandingActivity::class.java)
            .setAction(JumpIntents.INTENT_ACTION_JUMP_CREATE)
            .putExtra(JumpIntents.INTENT_EXTRA_KEY_SOURCE, JumpIntents.INTENT_EXTRA_VALUE_SOURCE_TOOLBAR)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_IMMUTABLE is required from Android 12 on; UPDATE_CURRENT keeps the extras of the
        // single request-code-0 PendingIntent current.
        val contentIntent = PendingIntent.getActivity(
            this, 0, composeIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Ongoing keeps the notification from being swiped away while the service runs.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_action_chat)
            .setContentTitle(getString(R.string.quick_toolbar_title))
            .setContentText(getString(R.string.quick_toolbar_text))
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "quick_toolbar"
        /**
         * Must not be 0, which startForeground rejects.
         */
        private const val NOTIFICATION_ID = 190602

        /** Starts the toolbar service when start is true, else stops it. */
        fun onStartOrStop(context: Context, start: Boolean) {
            val intent = Intent(context, ToolbarService::class.java)
            if (start) {
                ContextCompat.startForegroundService(context, intent)
            } else {
                context.stopService(intent)
            }
        }
    }
}
