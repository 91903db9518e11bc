package xyz.fenvaria.messenger.shared.business

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * Car Bluetooth: the ongoing notification shown while a known car is connected, which tells the
 * user that calls and messages are handled for driving.
 */
object BluetoothController {
    private const val CHANNEL_ID = "car_bluetooth"
    private const val NOTIFICATION_ID = 0x0CA2

    @JvmStatic
    fun showCarBluetoothHangUpNotification(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.car_bluetooth_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_vector_car_bluetooth_add)
            .setContentTitle(context.getString(R.string.car_bluetooth_connected))
            .setContentText(context.getString(R.string.car_bluetooth_driving_mode_on))
            .setOngoing(true)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    /** Stores whether the driving mode that a connected car turned on for now is still on. */
    fun updateTempDrivingModeStatus(context: Context, enabled: Boolean) {
        Settings.setTempDrivingModeEnabled(enabled)
    }
}
