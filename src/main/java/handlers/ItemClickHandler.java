package handlers;

import android.content.Context;
import android.view.View;

import java.util.List;

import historyadapter.HistoryAdapter;
import historyitems.HistoryItem;

/** A tap on a row of the AI chat history: the page's listener opens that chat. */
public final class ItemClickHandler {
    private ItemClickHandler() {
    }

    public static void handle(Context context, View view, int position, List<HistoryItem> items,
                              HistoryAdapter.OnItemClickListener listener) {
        if (context != null && listener != null && position >= 0 && position < items.size()) {
            listener.onHistoryItemClick(view, position);
        }
    }
}
