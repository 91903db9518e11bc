package xyz.fenvaria.messenger.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.g_2;
import androidx.activity.i_2;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import java.util.List;

import app.callbacks.ClickRouter;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.util.AfterTextChangedWatcher;

/**
 * The contacts, full screen, narrowed by the search box as it is typed; a tap opens the
 * conversation with the contact.
 */
public class ContactListFragment extends ThinkDialogFragment {

    private static final long SEARCH_DELAY_MS = 300L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SearchListItemBinder.ContactAdapter mAdapter = new SearchListItemBinder.ContactAdapter();
    private EditText mSearchView;
    private TextView mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        ((TextView) root.findViewById(R.id.tv_list_page_title)).setText(R.string.contact_list_title);
        mEmptyView = root.findViewById(R.id.tv_list_page_empty);
        mEmptyView.setText(R.string.empty_conversation_tip_no_contact);
        mSearchView = root.findViewById(R.id.et_list_page_input);
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setHint(R.string.search_hint);
        RecyclerView list = root.findViewById(R.id.rv_list_page);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        // Kind 23 of the click router routes to onViewClicked.
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(new ClickRouter(this, 23));
        mSearchView.addTextChangedListener((AfterTextChangedWatcher) s -> postToHandler(this, mHandler));
        // Kind 28 of this posted runnable runs runPostedTask once the view is laid out.
        mHandler.post(new g_2(this, 28));
        return root;
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** The back arrow closes the list. */
    public static void onViewClicked(ContactListFragment fragment, View view) {
        fragment.dismissAllowingStateLoss();
    }

    /** Puts off the search until the typing has stopped for a moment, dropping one still waiting. */
    public static void postToHandler(ContactListFragment fragment, Handler handler) {
        handler.removeCallbacksAndMessages(null);
        // Kind 28 of the posted runnable runs loadContactsDelayed.
        handler.postDelayed(new i_2(fragment, 28), SEARCH_DELAY_MS);
    }

    /** The first load, with no search text. */
    public static void runPostedTask(ContactListFragment fragment) {
        fragment.load("");
    }

    /** A search, a moment after the typing stopped. */
    public static void loadContactsDelayed(ContactListFragment fragment) {
        fragment.load(fragment.mSearchView.getText().toString().trim());
    }

    private void load(final String query) {
        if (getContext() == null) {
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
                if (!isAdded() || !query.equals(mSearchView.getText().toString().trim())) {
                    return;
                }
                mAdapter.setItems(contacts);
                mEmptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
