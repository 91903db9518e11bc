/*
 * Observes the auto-reply message list and redraws it. Each new list replaces the adapter's data,
 * and the selection is restored from the view model's stored id. When no id is stored, the first
 * row is selected and its id is saved. The loading indicator is hidden after every update.
 */
package app.settings.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.List;

import app.autoreply.AutoReplyMessageAdapter;

public final class AutoReplyListObserver implements Observer {

    public final AutoReplySettingsActivity activity;

    @Override
    public final void onChanged(Object obj) {
        AutoReplySettingsActivity activity = this.activity;
        // The observed value is treated as a List handed unchanged to the adapter.
        List list = (List) obj;
        RecyclerView rvAutoReplySettingsMessage = activity.getBinding().rvAutoReplySettingsMessage;
        Object adapter = rvAutoReplySettingsMessage.getAdapter();
        if (adapter instanceof AutoReplyMessageAdapter) {
            AutoReplyMessageAdapter autoReplyMessageAdapter = (AutoReplyMessageAdapter) adapter;
            autoReplyMessageAdapter.setNewData(list);
            // An empty list leaves the selection and the stored id untouched.
            if (!list.isEmpty()) {
                long selectedAutoReplyMessageId = activity.getViewModel().getSelectedAutoReplyMessageId();
                // A stored id of 0 or less counts as no selection, so the first row is chosen
                // instead.
                if (selectedAutoReplyMessageId > 0) {
                    autoReplyMessageAdapter.selectById(selectedAutoReplyMessageId);
                } else {
                    autoReplyMessageAdapter.selectPosition(0);
                    AutoReplyMessageAdapter.MessageItem selectedItem = autoReplyMessageAdapter.getSelectedItem();
                    if (selectedItem != null) {
                        activity.getViewModel().updateSelectedAutoReplyMessageId(activity, selectedItem.autoReply.getId());
                    }
                }
            }
        }
        // Runs even when the adapter has another type, so loading ends on every update.
        activity.showLoading(false);
    }

    public AutoReplyListObserver(AutoReplySettingsActivity autoReplySettingsActivity) {
        this.activity = autoReplySettingsActivity;
    }
}
