package xyz.fenvaria.messenger.adapter;

import android.view.View;

import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener;

/**
 * The click part of the scheduled messages list: a tapped message is handed to the listener. The
 * list's rows are not part of this build.
 */
public class ScheduledMessagesAdapter {
    public final OnItemClickListener<ScheduledMessage> listener;

    public ScheduledMessagesAdapter(OnItemClickListener<ScheduledMessage> listener) {
        this.listener = listener;
    }

    public static void onScheduledMessageClick(ScheduledMessagesAdapter adapter, ScheduledMessage message, View view) {
        adapter.listener.onItemClick(message, -1);
    }
}
