/*
 * Builds a screen where the user either types a recipient number and taps Next, or taps one of up
 * to twenty recent conversations to open it. onCreateView fills a list-page layout and wires back
 * and Next through a dispatching listener to onViewClick. It then starts a background read of
 * recent conversations, whose result reaches showRecentContacts, and posts a delayed keyboard
 * request. The main-thread handler holds that delayed post, and onDestroyView clears it. The
 * number box and the adapter are fields shared between the view setup and the static callbacks.
 */
package xyz.fenvaria.messenger.fragment.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.i_2;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

import app.ads.debug.DispatchRunnable;
import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.adapter.RowListAdapter;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Starts a new message: type a number (Next), or pick one of the recent conversations.
 */
public class CreateNewMessageListFragment extends Fragment {

    /**
     * Cap on how many recent conversations the background read asks DataSource for.
     */
    private static final int RECENT_LIMIT = 20;
    /**
     * The keyboard opens this long after onCreateView posts the request. showKeyboardDelayed
     * checks isAdded in case the fragment went away meanwhile.
     */
    private static final long KEYBOARD_DELAY_MS = 200L;

    /**
     * Bound to the main looper, so the delayed keyboard request runs on the UI thread.
     * onDestroyView drops any post still pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created with the fragment rather than with the view, so the same instance is set on the list
     * each time the view is rebuilt.
     */
    private final RecentAdapter mAdapter = new RecentAdapter();
    /**
     * Set in onCreateView. showKeyboardDelayed treats null as no view yet.
     */
    private EditText mRecipientView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        ((TextView) root.findViewById(R.id.tv_list_page_title)).setText(R.string.new_message);
        mRecipientView = root.findViewById(R.id.et_list_page_input);
        // The input box and the action text are made visible here, so this screen does not rely on
        // their visibility in the layout.
        mRecipientView.setVisibility(View.VISIBLE);
        mRecipientView.setHint(R.string.input_phone_number);
        TextView next = root.findViewById(R.id.tv_list_page_action);
        next.setVisibility(View.VISIBLE);
        next.setText(R.string.new_message_to);
        RecyclerView list = root.findViewById(R.id.rv_list_page);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        // Kind 21 of the click listener routes back and Next to onViewClick.
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(new ClickDispatchListener(this, 21));
        next.setOnClickListener(new ClickDispatchListener(this, 21));
        // The recent list loads in the background. Until it returns, the adapter shows whatever
        // items it already holds.
        updateRecentContactsStatus();
        // Kind 29 of the posted runnable runs showKeyboardDelayed.
        mHandler.postDelayed(new i_2(this, 29), KEYBOARD_DELAY_MS);
        return root;
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending post on this handler, including the delayed keyboard
        // request, so that request cannot run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** Back leaves; Next opens the conversation with the typed number. */
    public static void onViewClick(CreateNewMessageListFragment fragment, View view) {
        // Both listeners use the same dispatch kind, so the view id is what tells them apart. Any
        // view other than Next counts as back.
        if (view.getId() != R.id.tv_list_page_action) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
            return;
        }
        // Trimmed so a box holding only spaces counts as empty and does nothing. For example, "
        // 12345 " is opened as "12345".
        final String number = fragment.mRecipientView.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        CreateConversationActivity.startWithNumbers(fragment.requireContext(), number);
    }

    /** Puts the cursor in the number box and opens the keyboard. */
    public static void showKeyboardDelayed(CreateNewMessageListFragment fragment) {
        // The delayed post may run after the view is gone or before the field is set. In either
        // case the keyboard is skipped.
        if (fragment.mRecipientView == null || !fragment.isAdded()) {
            return;
        }
        KeyboardUtils.showSoftInput(fragment.mRecipientView);
    }

    /** Shows the recent conversations read off the main thread. */
    @SuppressWarnings("unchecked")
    public static void showRecentContacts(List conversations, CreateNewMessageListFragment fragment) {
        // The background read can finish after the fragment is detached, and the results are
        // dropped then.
        if (fragment.isAdded()) {
            // Unchecked cast. The list comes from getRecentConversations through the dispatching
            // runnable, so its elements are Conversation.
            fragment.mAdapter.setItems((List<Conversation>) conversations);
        }
    }

    private void updateRecentContactsStatus() {
        // requireContext throws when the fragment is not attached, so this must run while it is
        // attached, as it does from onCreateView. Only the application context is handed to the
        // background read.
        final Context context = requireContext().getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Conversation>>() {
            @Override
            public List<Conversation> doInBackground() {
                // Runs on an IO thread and asks for at most RECENT_LIMIT conversations.
                return DataSource.INSTANCE.getRecentConversations(context, RECENT_LIMIT);
            }

            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Kind 24 of the dispatching runnable runs showRecentContacts.
                new DispatchRunnable(conversations, CreateNewMessageListFragment.this, 24).run();
            }
        });
    }

    /** The recent conversations; a tap opens one. */
    private static class RecentAdapter extends RowListAdapter<Conversation> {
        @Override
        public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
            // A tap opens the conversation by its id, while Next opens one by the typed number.
            Conversation conversation = mItems.get(position);
            holder.setNameAndNumber(conversation.getTitle(), conversation.getPhoneNumbers());
            holder.itemView.setOnClickListener(v ->
                    CreateConversationActivity.startWithConversation(v.getContext(), conversation.getId()));
        }
    }
}
