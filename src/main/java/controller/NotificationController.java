/*
 * Keeps the social page's ongoing status-bar notification in step with an on/off choice stored in
 * the "main" preferences. One shared instance does the work. setEnabled writes the choice first.
 * It then either cancels the notification, or creates a low-importance channel and posts an
 * ongoing notification whose tap opens SocialMainActivity. isEnabled only reads the stored flag
 * and never posts or cancels anything.
 */
package controller;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

import xyz.fenvaria.messenger.R;

/** The social page's notification: a lasting entry in the status bar that opens the page. */
public final class NotificationController {
    /**
     * Created eagerly with the class, so every caller of getInstance gets this same object and its
     * forceEnabled field.
     */
    private static final NotificationController INSTANCE = new NotificationController();
    private static final String CHANNEL_ID = "social";
    /**
     * The one fixed id lets cancel remove exactly what notify posted, and makes a second enable
     * replace the notification rather than add another.
     */
    private static final int NOTIFICATION_ID = 1207;
    private static final String KEY_ENABLED = "social_notification_enabled";

    /** True where the notification may not be turned off. */
    public boolean forceEnabled;

    public static NotificationController getInstance() {
        return INSTANCE;
    }

    /**
     * Gives false when the choice was never stored, so the notification starts off.
     */
    public boolean isEnabled(Context context) {
        return context.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    /** Stores the choice and shows or removes the notification. */
    public void setEnabled(Context context, boolean enabled) {
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // isEnabled call right after already sees the new choice.
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (!enabled) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Re-creating a channel whose id already exists does not duplicate it, so running this on
        // every enable is harmless.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.social), NotificationManager.IMPORTANCE_LOW));
        // FLAG_UPDATE_CURRENT refreshes the one pending intent kept for request code 0.
        // FLAG_IMMUTABLE is required for apps that target Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SocialMainActivity.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // setOngoing keeps the user from swiping the notification away. Only setEnabled with false
        // removes it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.shape_btn_primary)
                .setContentTitle(context.getString(R.string.social))
                .setContentText(context.getString(R.string.social_notification_text))
                .setContentIntent(open)
                .setOngoing(true)
                .build());
    }
}
