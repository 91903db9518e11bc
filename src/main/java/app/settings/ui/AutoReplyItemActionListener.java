/*
 * Handles the four actions of the auto-reply message list: add, delete, edit and select. Each
 * sends its own analytics event. Adding is capped by the adapter's message count. Deleting runs
 * DeleteAutoReplyTask on an IO thread, editing opens AutoReplyEditDialog with the message's id and
 * text, and selecting moves the adapter highlight and records the id in the activity's view model.
 */
package app.settings.ui;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.autoreply.AutoReplyMessageAdapter;
import analytics.Analytics;
import dialog.AutoReplyEditDialog;
import xyz.fenvaria.messenger.R;

public class AutoReplyItemActionListener implements AutoReplyMessageAdapter.MessageActionListener {

    public final AutoReplySettingsActivity activity;

    public AutoReplyItemActionListener(AutoReplySettingsActivity autoReplySettingsActivity) {
        this.activity = autoReplySettingsActivity;
    }

    @Override
    public void onAddMessage() {
        Analytics.getInstance().sendEvent("CLK_AddANewAutoReply", null);
        AutoReplySettingsActivity autoReplySettingsActivity = this.activity;
        RecyclerView recyclerView = autoReplySettingsActivity.getBinding().rvAutoReplySettingsMessage;
        AutoReplyMessageAdapter adapter = null;
        RecyclerView.Adapter adapter2 = recyclerView.getAdapter();
        if (adapter2 instanceof AutoReplyMessageAdapter) {
            adapter = (AutoReplyMessageAdapter) adapter2;
        }
        // The list is capped at 5 messages: with 5 or more the warning toast shows, and with 4 the
        // add dialog opens. If the RecyclerView's adapter is not an AutoReplyMessageAdapter, the
        // count is not checked and the dialog opens.
        if (adapter != null && adapter.getMessageCount() >= 5) {
            Toast.makeText(this.activity, R.string.warn_max_auto_reply_message_count, Toast.LENGTH_SHORT).show();
        } else {
            AutoReplyEditDialog.showAddDialog(this.activity);
        }
    }

    @Override
    public void onDeleteItem(AutoReplyMessageAdapter.MessageItem messageItem, int i) {
        AutoReplySettingsActivity autoReplySettingsActivity = this.activity;
        // The delete runs off the main thread, and DeleteAutoReplyTask updates the list and
        // selection when it finishes. The analytics event is sent right away, before the delete's
        // outcome is known.
        ThreadUtils.executeByIo(new DeleteAutoReplyTask(autoReplySettingsActivity, messageItem));
        Analytics.getInstance().sendEvent("CLK_DeleteAutoReplyMessage", null);
    }

    @Override
    public void onEditItem(AutoReplyMessageAdapter.MessageItem messageItem, int i) {
        AutoReplySettingsActivity autoReplySettingsActivity = this.activity;
        // The id and the current response text are passed so the dialog edits the existing entry
        // in place.
        AutoReplyEditDialog.showEditDialog(autoReplySettingsActivity, messageItem.autoReply.getId(), messageItem.autoReply.getResponse());
        Analytics.getInstance().sendEvent("CLK_EditAutoReplyMessageContent", null);
    }

    @Override
    public void onSelectItem(AutoReplyMessageAdapter.MessageItem messageItem, int i) {
        AutoReplySettingsActivity autoReplySettingsActivity = this.activity;
        RecyclerView recyclerView = autoReplySettingsActivity.getBinding().rvAutoReplySettingsMessage;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The highlight and the stored id change only when the adapter has the expected type; the
        // analytics event below is sent in any case.
        if (adapter instanceof AutoReplyMessageAdapter) {
            ((AutoReplyMessageAdapter) adapter).selectPosition(i);
            this.activity.getViewModel().updateSelectedAutoReplyMessageId(this.activity, messageItem.autoReply.getId());
        }
        Analytics.getInstance().sendEvent("CLK_ChangeAutoReplyMessage", null);
    }
}
