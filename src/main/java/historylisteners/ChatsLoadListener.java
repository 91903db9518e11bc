package historylisteners;

import com.welvelix.chatai.record.ui.HistoryActivity;

import java.util.Map;

import historyitems.HistoryItem;
import historytasks.LoadChatsTask;

/** Gives the listed chats their titles once the records are read. */
public class ChatsLoadListener implements LoadChatsTask.Listener {
    public final HistoryActivity activity;

    public ChatsLoadListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatsLoaded(Map<String, String> titles) {
        if (activity.isFinishing()) {
            return;
        }
        for (HistoryItem item : activity.items) {
            String title = titles.get(item.chatId);
            if (title != null) {
                item.title = title;
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
