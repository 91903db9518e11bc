/*
 * Deletes one auto-reply message. The delete runs on the worker thread, and afterwards the row is
 * removed from the adapter and the neighbouring row is selected and recorded in the view model. A
 * count of zero or less shows a save-failure toast instead.
 */
package app.settings.ui;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.ui.activity.AutoReplySettingsActivity;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;

import app.autoreply.AutoReplyMessageAdapter;

public class DeleteAutoReplyTask extends ThreadUtils.SimpleTask {

    public final AutoReplySettingsActivity activity;

    public final AutoReplyMessageAdapter.MessageItem item;

    public DeleteAutoReplyTask(AutoReplySettingsActivity autoReplySettingsActivity, AutoReplyMessageAdapter.MessageItem messageItem) {
        this.activity = autoReplySettingsActivity;
        this.item = messageItem;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // A finishing or destroyed activity skips the delete and returns -1, which onSuccess
        // treats as a failure.
        if (!this.activity.isFinishing()) {
            if (!this.activity.isDestroyed()) {
                // The returned count is read in onSuccess, where only a value above zero counts as
                // a deletion.
                return DataSource.INSTANCE.deleteAutoReply(this.activity, this.item.autoReply.getId(), false);
            }
        }
        return -1;
    }

    @Override
    public void onSuccess(Object obj) {
        Integer result = (Integer) obj;
        // A null result counts as 0, so it shows the failure toast.
        int intValue = result != null ? result.intValue() : 0;
        if (intValue > 0) {
            RecyclerView rvAutoReplySettingsMessage = this.activity.getBinding().rvAutoReplySettingsMessage;
            Object adapter = rvAutoReplySettingsMessage.getAdapter();
            if (adapter instanceof AutoReplyMessageAdapter) {
                AutoReplyMessageAdapter autoReplyMessageAdapter = (AutoReplyMessageAdapter) adapter;
                int iRemoveById = autoReplyMessageAdapter.removeById(this.item.autoReply.getId());
                // removeById returns -1 when the id is not in the list; the selection then stays
                // as it was.
                if (iRemoveById != -1) {
                    // Selects the previous index. For example, removing index 3 selects 2, while
                    // removing index 0 selects the row that moved up into index 0.
                    autoReplyMessageAdapter.selectPosition(iRemoveById > 0 ? iRemoveById - 1 : 0);
                    AutoReplyMessageAdapter.MessageItem selectedItem = autoReplyMessageAdapter.getSelectedItem();
                    if (selectedItem != null) {
                        // The id of the newly selected row is stored so the selection survives the
                        // next list update in AutoReplyListObserver.
                        this.activity.getViewModel().updateSelectedAutoReplyMessageId(this.activity, selectedItem.autoReply.getId());
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        Toast.makeText(this.activity, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
    }
}
