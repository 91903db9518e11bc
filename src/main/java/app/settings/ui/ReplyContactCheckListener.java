/*
 * Saves the "only reply to contacts" switch to Settings and sends two analytics events for the
 * change.
 */
package app.settings.ui;

import android.widget.CompoundButton;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.HashMap;

import analytics.Analytics;
import xyz.fenvaria.messenger.shared.data.Settings;

public final class ReplyContactCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AutoReplySettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AutoReplySettingsActivity activity = this.activity;
        // The key "only_reply_contact_enabled" holds the switch's new state.
        Settings.INSTANCE.setValue(activity, "only_reply_contact_enabled", isChecked, true);
        Analytics analytics = Analytics.getInstance();
        HashMap map = new HashMap();
        // The first event records the state as "on"/"off", and the second records it as a boolean
        // under a different event name.
        String status = isChecked ? "on" : "off";
        map.put("status", status);
        analytics.sendEvent("ACT_ChangeReplyContactStatus", map);
        Analytics analytics2 = Analytics.getInstance();
        HashMap map2 = new HashMap();
        map2.put("status", isChecked);
        analytics2.sendEvent("CLK_ChangeAutoReplyMode", map2);
    }

    public ReplyContactCheckListener(AutoReplySettingsActivity autoReplySettingsActivity) {
        this.activity = autoReplySettingsActivity;
    }
}
