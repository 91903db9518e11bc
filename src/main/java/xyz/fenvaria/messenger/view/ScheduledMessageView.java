package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ads.adapters.ForwardingCallback;
import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.message.MultiScheduledMessageAdapter;
import xyz.fenvaria.messenger.fragment.bottom_sheet.EditScheduledMessageFragment;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

/**
 * The strip above the message box listing a conversation's scheduled messages: a tap on one
 * opens it for editing; the close icon hides the strip.
 */
public class ScheduledMessageView extends LinearLayout {

    private final MultiScheduledMessageAdapter mAdapter;
    private final List<ScheduledMessage> mMessages = new ArrayList<>();

    public ScheduledMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kind 26 of the click listener routes to onViewClick.
        RecyclerView list = TemplateManagerView.addHeaderAndList(this, R.string.scheduled_messages,
                new ClickDispatchListener(this, 26));
        // The forwarding callback routes a tapped message to onScheduledMessageClick.
        mAdapter = new MultiScheduledMessageAdapter(new ForwardingCallback(this, 0));
        list.setAdapter(mAdapter);
    }

    /** Shows these scheduled messages; none hides the strip. */
    public void setScheduledMessages(List<ScheduledMessage> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        mAdapter.setMessages(mMessages);
        setVisibility(mMessages.isEmpty() ? GONE : VISIBLE);
    }

    public static void onViewClick(ScheduledMessageView view, View clicked) {
        view.setVisibility(GONE);
    }

    /** Opens the message for editing; the edited text shows here once saved. */
    public static void onScheduledMessageClick(ScheduledMessageView view, ScheduledMessage message) {
        if (!(view.getContext() instanceof FragmentActivity)) {
            return;
        }
        EditScheduledMessageFragment editor = EditScheduledMessageFragment.newInstance(message);
        editor.setOnScheduledMessageEditedListener(edited -> view.mAdapter.setMessages(view.mMessages));
        editor.showSafely((FragmentActivity) view.getContext(), "EditScheduledMessageFragment");
    }
}
