package historylisteners;

import com.welvelix.chatai.record.ui.HistoryActivity;

import java.util.List;

import historyitems.HistoryItem;
import historytasks.LoadHistoryTask;

/** Puts the loaded history into the screen's list. */
public class HistoryLoadListener implements LoadHistoryTask.Listener {
    public final HistoryActivity activity;

    public HistoryLoadListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryLoaded(List<HistoryItem> items) {
        if (activity.isFinishing()) {
            return;
        }
        activity.items.clear();
        activity.items.addAll(items);
        activity.adapter.notifyDataSetChanged();
    }
}
