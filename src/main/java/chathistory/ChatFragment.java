/*
 * Builds the chat tab: a list of saved chats backed by the items field, plus buttons that start a
 * new chat or open the history page. Each resume reloads the list in two chained steps.
 * LoadHistoryTask fills items, then LoadChatsTask sets each item's title by its chatId, and the
 * adapter is redrawn after each step. Row taps go through DispatchingCallback with kind 0.
 */
package chathistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import java.util.ArrayList;
import java.util.List;

import app.activity.TabActivity;
import app.ads.adapters.DispatchingCallback;
import app.tabs.TabFragment;
import historyadapter.HistoryAdapter;
import historyitems.HistoryItem;
import historytasks.LoadChatsTask;
import historytasks.LoadHistoryTask;
import xyz.fenvaria.messenger.R;

/**
 * The chat tab of the AI main page (also shown alone by ChatAIActivity): a new chat, the saved
 * chats under their first message (a tap reopens one, DispatchingCallback.onHistoryItemClick) and
 * the history page.
 */
public class ChatFragment extends TabFragment {
    /**
     * This is the list handed to the adapter. onResume clears and refills this same object and
     * then notifies the adapter, instead of replacing the reference.
     */
    public final List<HistoryItem> items = new ArrayList<>();
    /** Opens the tapped chat. */
    public final HistoryAdapter.OnItemClickListener listener = new DispatchingCallback(this, 0);
    private HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_ai_chats, container, false);
        RecyclerView list = view.findViewById(R.id.rv_chat_ai_chats);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new HistoryAdapter(items, listener);
        list.setAdapter(adapter);
        view.findViewById(R.id.btn_chat_ai_new).setOnClickListener(v ->
                ChatAndMessageActivity.start(requireActivity(), "", "chat_fragment"));
        view.findViewById(R.id.btn_chat_ai_history).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), HistoryActivity.class)));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Alone in ChatAIActivity there is no tab delegate to tell.
        if (getActivity() instanceof TabActivity) {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task runs on every resume, so chats saved while another screen was on top appear
        // when the user returns.
        LoadHistoryTask task = new LoadHistoryTask(requireContext());
        task.listener = loaded -> {
            // The load finishes later. If the fragment has been detached by then, requireContext
            // below would throw IllegalStateException, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            items.clear();
            items.addAll(loaded);
            adapter.notifyDataSetChanged();
            // Titles are loaded only after items is filled, because each title is matched to an
            // item through its chatId.
            LoadChatsTask titlesTask = new LoadChatsTask(requireContext());
            titlesTask.listener = titles -> {
                for (HistoryItem item : items) {
                    item.title = titles.get(item.chatId);
                }
                // This second redraw shows the titles on rows that were already drawn without
                // them.
                adapter.notifyDataSetChanged();
            };
            titlesTask.execute();
        };
        task.execute();
    }
}
