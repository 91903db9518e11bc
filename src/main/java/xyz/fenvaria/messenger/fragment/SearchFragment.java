package xyz.fenvaria.messenger.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ClickRouter;
import app.listeners2.ViewActionRunnable;
import app.ui.actions.ActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.util.AfterTextChangedWatcher;

/**
 * Searches the contacts as the query is typed; a found contact opens its conversation. The
 * header has back and clear.
 */
public class SearchFragment extends Fragment {

    private final SearchListItemBinder.ContactAdapter mAdapter = new SearchListItemBinder.ContactAdapter();
    private EditText mQueryView;
    private TextView mEmptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        mEmptyView = root.findViewById(R.id.tv_list_page_empty);
        mEmptyView.setText(R.string.empty_conversation_tip_search);
        mQueryView = root.findViewById(R.id.et_list_page_input);
        mQueryView.setVisibility(View.VISIBLE);
        mQueryView.setHint(R.string.search_hint);
        TextView clear = root.findViewById(R.id.tv_list_page_action);
        clear.setVisibility(View.VISIBLE);
        clear.setText(R.string.reset);
        RecyclerView list = root.findViewById(R.id.rv_list_page);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        // Kind 27 of the click router routes back to onViewClicked, kind 26 of the action
        // listener routes clear to onMediaSelected.
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(new ClickRouter(this, 27));
        clear.setOnClickListener(new ActionClickListener(this, 26));
        mQueryView.addTextChangedListener((AfterTextChangedWatcher) s -> search(s.toString().trim()));
        // Kind 2 of the view action runnable focuses the query box once it is attached.
        mQueryView.post(new ViewActionRunnable(mQueryView, 2));
        return root;
    }

    /** The back arrow leaves the search. */
    public static void onViewClicked(SearchFragment fragment, View view) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    /** Clear empties the query (and so the results). */
    public static void onMediaSelected(SearchFragment fragment, View view) {
        fragment.mQueryView.setText("");
    }

    /** Puts the cursor in the query box and opens the keyboard. */
    public static void runViewAction(EditText queryView) {
        KeyboardUtils.showSoftInput(queryView);
    }

    private void search(final String query) {
        if (query.isEmpty()) {
            mAdapter.setItems(new ArrayList<>());
            mEmptyView.setVisibility(View.GONE);
            return;
        }
        final Context context = requireContext().getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Contact>>() {
            @Override
            public List<Contact> doInBackground() {
                return DataSource.INSTANCE.searchContactAsList(context, query);
            }

            @Override
            public void onSuccess(List<Contact> contacts) {
                // A slower, older search must not replace the results of the current query.
                if (!isAdded() || !query.equals(mQueryView.getText().toString().trim())) {
                    return;
                }
                mAdapter.setItems(contacts);
                mEmptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
