/*
 * Lists scheduled messages handed in through setScheduledMessages and opens an editor for a tapped
 * one. The fragment keeps its own list in mMessages and gives it to the adapter whenever that list
 * is replaced or the view is built, so messages set before onCreateView still appear.
 */
package xyz.fenvaria.messenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.message.MultiScheduledMessageAdapter;
import xyz.fenvaria.messenger.fragment.bottom_sheet.EditScheduledMessageFragment;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

/**
 * The page that edits scheduled messages: lists them; a tap opens one for editing; back removes
 * the page (the main screen finds it by the tag "ScheduledMessagesEditFragment").
 */
public class ScheduledMessagesEditFragment extends Fragment {

    /**
     * Its own list: setScheduledMessages replaces the contents, so later changes to the caller's
     * list do not show here.
     */
    private final List<ScheduledMessage> mMessages = new ArrayList<>();
    private MultiScheduledMessageAdapter mAdapter;

    public void setScheduledMessages(List<ScheduledMessage> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        // The adapter is null until onCreateView runs; messages set before then are picked up when
        // the view is built.
        if (mAdapter != null) {
            mAdapter.setMessages(mMessages);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        ((TextView) root.findViewById(R.id.tv_list_page_title)).setText(R.string.scheduled_messages);
        mAdapter = new MultiScheduledMessageAdapter(message -> {
            EditScheduledMessageFragment editor = EditScheduledMessageFragment.newInstance(message);
            // The edited result is not read; the same list is handed to the adapter again so it
            // redraws.
            editor.setOnScheduledMessageEditedListener(edited -> mAdapter.setMessages(mMessages));
            editor.showSafely(requireActivity(), "EditScheduledMessageFragment");
        });
        mAdapter.setMessages(mMessages);
        RecyclerView list = root.findViewById(R.id.rv_list_page);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        // Kind 19 of the click listener routes to onViewClick.
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(new ClickDispatchListener(this, 19));
        return root;
    }

    /** Back removes this page. */
    public static void onViewClick(ScheduledMessagesEditFragment fragment, View view) {
        // Removes only this fragment from its parent manager; the activity stays.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
