package chathistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ads.adapters.DispatchingCallback;
import historyadapter.HistoryAdapter;
import historyitems.HistoryItem;
import historytasks.LoadHistoryTask;

/**
 * Page listing the saved AI chats; a tap reopens the chat (DispatchingCallback.onHistoryItemClick).
 */
public class ChatFragment extends Fragment {
    public final List<HistoryItem> items = new ArrayList<>();
    /** Opens the tapped chat. */
    public final HistoryAdapter.OnItemClickListener listener = new DispatchingCallback(this, 0);
    private HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new HistoryAdapter(items, listener);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadHistoryTask task = new LoadHistoryTask(requireContext());
        task.listener = loaded -> {
            if (!isAdded()) {
                return;
            }
            items.clear();
            items.addAll(loaded);
            adapter.notifyDataSetChanged();
        };
        task.execute();
    }
}
