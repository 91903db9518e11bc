/*
 * Handles a long press on a chat-history row: it removes that row's item from the history screen's
 * list, deletes the chat's stored record by its id, and then tells the adapter the row is gone.
 */
package longclicklisteners;

import android.view.View;

import com.welvelix.chatai.record.ui.HistoryActivity;

import historyadapter.HistoryAdapter;
import historyitems.HistoryItem;
import storage.ChatRecordFiles;

/** Long press on a history row deletes that chat's record. */
public class LongClickListener implements HistoryAdapter.OnItemLongClickListener {
    public final Object target;
    public final int kind;

    public LongClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onHistoryItemLongClick(View view, int position) {
        // target must be the HistoryActivity, or the cast throws ClassCastException.
        HistoryActivity activity = (HistoryActivity) target;
        // A position outside the list, such as -1, returns false so the press counts as unhandled.
        if (position < 0 || position >= activity.items.size()) {
            return false;
        }
        HistoryItem item = activity.items.remove(position);
        ChatRecordFiles.deleteRecord(item.chatId);
        activity.adapter.notifyItemRemoved(position);
        return true;
    }
}
