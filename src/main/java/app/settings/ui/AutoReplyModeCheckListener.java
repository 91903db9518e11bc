/*
 * Passes the auto-reply switch's new state to the activity and sends an analytics event for each
 * change.
 */
package app.settings.ui;

import android.widget.CompoundButton;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.HashMap;

import analytics.Analytics;

public final class AutoReplyModeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AutoReplySettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AutoReplySettingsActivity activity = this.activity;
        // isPressed() is true while the switch is being touched, so the activity can tell a user
        // toggle from one made in code.
        activity.onAutoReplySwitchChanged(isChecked, buttonView.isPressed());
        Analytics analytics = Analytics.getInstance();
        HashMap map = new HashMap();
        // The event is sent on every change, including changes made in code.
        map.put("status", isChecked);
        analytics.sendEvent("CLK_EnableAutoReply", map);
    }

    public AutoReplyModeCheckListener(AutoReplySettingsActivity autoReplySettingsActivity) {
        this.activity = autoReplySettingsActivity;
    }
}
