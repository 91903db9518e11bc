/*
 * Flips the activity's notification toggle on click and records each change as an analytics event.
 * Turning it off is refused with a toast while NotificationController reports forceEnabled.
 * Turning it on also sets a one-time flag in the private "main" SharedPreferences file, marking
 * that notifications were enabled at least once.
 */
package listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

import controller.NotificationController;
import analytics.Analytics;
import xyz.fenvaria.messenger.R;

public class SocialMainNotificationToggleListener implements View.OnClickListener {
    public final SocialMainActivity activity;

    public SocialMainNotificationToggleListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.notificationToggle.isOn) {
            // When the controller forces notifications on, the toggle stays on and only a short
            // toast explains why. No analytics event is sent in this case.
            if (NotificationController.getInstance().forceEnabled) {
                Toast.makeText(this.activity.context,
                    this.activity.getString(R.string.toast_noti_can_not_disable_reason), Toast.LENGTH_SHORT).show();
            } else {
                this.activity.notificationToggle.turnOff(false);
                Analytics.getInstance().sendEvent("disable_notification", null);
            }
        } else {
            this.activity.notificationToggle.turnOn(false);
            // The flag defaults to false when the file or key is absent, so the first enable on a
            // fresh install writes it.
            boolean hasEverEnabled = false;
            SharedPreferences preferences = this.activity.context.getSharedPreferences("main", Context.MODE_PRIVATE);
            if (preferences != null) {
                hasEverEnabled = preferences.getBoolean("if_notification_has_ever_enabled", false);
            }
            // Writing only while the flag is unset skips a redundant save on later enables.
            // apply() persists asynchronously.
            if (!hasEverEnabled) {
                SharedPreferences.Editor editor = null;
                preferences = this.activity.context.getSharedPreferences("main", Context.MODE_PRIVATE);
                if (preferences == null) {
                    editor = null;
                } else {
                    editor = preferences.edit();
                }
                if (editor != null) {
                    editor.putBoolean("if_notification_has_ever_enabled", true);
                    editor.apply();
                }
            }
            Analytics.getInstance().sendEvent("enable_notification", null);
        }
    }
}
