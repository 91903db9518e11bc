/*
 * Lists the conversations from DataSource with check boxes so the user can put the checked ones
 * into one folder, whose id arrives in the arguments from newInstance. The list loads on an IO
 * thread and fills the adapter on success, and the title shows how many are checked. Back and Done
 * both go through the click router to onViewClicked. Done writes the folder id into each checked
 * conversation on an IO thread and posts a SignalEvent once that succeeds, while the page pops
 * itself right away.
 */
package xyz.fenvaria.messenger.fragment.folderManager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.ads.adapters.ForwardingCallback;
import app.background.events.SignalEvent;
import app.callbacks.ClickRouter;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.folderManager.SelectConversationAdapter;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Puts conversations into a folder: check them, and Done moves them there. The header counts the
 * checked ones.
 */
public class AddConversationFragment extends Fragment {

    private static final String ARG_FOLDER_ID = "folder_id";

    private SelectConversationAdapter mAdapter;
    private long mFolderId;

    public static AddConversationFragment newInstance(long folderId) {
        AddConversationFragment fragment = new AddConversationFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_FOLDER_ID, folderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments so the id survives re-creation; requireArguments throws if the
        // fragment was made without newInstance.
        mFolderId = requireArguments().getLong(ARG_FOLDER_ID);
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        TextView title = root.findViewById(R.id.tv_list_page_title);
        title.setText(R.string.add_conversations_to_folder);
        TextView done = root.findViewById(R.id.tv_list_page_action);
        done.setVisibility(View.VISIBLE);
        done.setText(R.string.done);
        // The forwarding callback shows the checked count in the title.
        mAdapter = new SelectConversationAdapter(new ForwardingCallback(title, 0));
        RecyclerView list = root.findViewById(R.id.rv_list_page);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        // Kind 28 of the click router routes back and Done to onViewClicked.
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(new ClickRouter(this, 28));
        done.setOnClickListener(new ClickRouter(this, 28));
        // Application context, so the background task holds no reference to the activity if the
        // page goes away before the task ends.
        final Context context = requireContext().getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Conversation>>() {
            @Override
            public List<Conversation> doInBackground() {
                return DataSource.INSTANCE.getAllConversationsAsList(context);
            }

            @Override
            public void onSuccess(List<Conversation> conversations) {
                // The load may finish after the page was left; isAdded keeps the adapter from
                // being filled then.
                if (isAdded()) {
                    mAdapter.setConversations(conversations);
                }
            }
        });
        return root;
    }

    /**
     * Back leaves; Done moves the checked conversations into the folder, then leaves (the main
     * page's folder tabs then show them).
     */
    public static void onViewClicked(AddConversationFragment fragment, View view) {
        if (view.getId() == R.id.tv_list_page_action) {
            // Read before the page is popped below; the IO task then works from these local values
            // rather than from the fragment.
            final List<Conversation> selected = fragment.mAdapter.getSelectedConversations();
            final long folderId = fragment.mFolderId;
            final Context context = fragment.requireContext().getApplicationContext();
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() {
                    for (Conversation conversation : selected) {
                        conversation.setFolderId(folderId);
                        DataSource.INSTANCE.updateConversationSettings(context, conversation);
                    }
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    // Posted only after every update ran without throwing;
                    // ConversationListFragment subscribes to SignalEvent and rebuilds its folder
                    // tabs and reloads its list.
                    EventBus.getDefault().post(new SignalEvent());
                }
            });
        }
        // Runs at once for both Back and Done, without waiting for the save; with nothing checked,
        // Done just leaves the page.
        fragment.getParentFragmentManager().popBackStack();
    }

    /** Shows how many conversations are checked. */
    public static void updateSelectionText(TextView textView, List conversations) {
        // With three checked, the selected_count string gets 3 as its argument; the raw List is
        // only asked for its size.
        textView.setText(textView.getContext().getString(R.string.selected_count, conversations.size()));
    }
}
