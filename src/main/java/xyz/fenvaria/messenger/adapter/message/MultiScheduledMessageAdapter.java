/*
 * Lists scheduled messages, with each message's text as the title and its send time as the
 * subtitle, and reports a tapped message to an optional listener. setMessages copies the given
 * list and redraws every row. Each holder keeps its adapter. That lets the static onViewClicked
 * turn the holder's binding position back into a message.
 */
package xyz.fenvaria.messenger.adapter.message;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ClickRouter;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

/**
 * The scheduled messages of a conversation, each with its send time; a tap hands the message to
 * the listener.
 */
public class MultiScheduledMessageAdapter extends RecyclerView.Adapter<MultiScheduledMessageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ScheduledMessage scheduledMessage);
    }

    /**
     * The adapter's own copy; changes to the list passed to setMessages after the call don't show.
     */
    private final List<ScheduledMessage> mMessages = new ArrayList<>();
    private final OnItemClickListener mListener;

    public MultiScheduledMessageAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setMessages(List<ScheduledMessage> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(RowViewHolder.inflate(parent), this);
        // Kind 18 of the click router routes to the holder's onViewClicked.
        holder.itemView.setOnClickListener(new ClickRouter(holder, 18));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScheduledMessage message = mMessages.get(position);
        holder.title.setText(message.getData());
        // DateUtils.formatDateTime reads the timestamp as epoch milliseconds and shows both date
        // and time, with abbreviated names, in the device's locale.
        holder.setSubtitle(DateUtils.formatDateTime(holder.itemView.getContext(), message.getTimestamp(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public static class ViewHolder extends RowViewHolder {
        /**
         * Lets the static click handler reach the message list and the listener through the holder
         * alone.
         */
        private final MultiScheduledMessageAdapter mAdapter;

        public ViewHolder(View itemView, MultiScheduledMessageAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
        }

        public static void onViewClicked(ViewHolder holder, View view) {
            MultiScheduledMessageAdapter adapter = holder.mAdapter;
            // Read at tap time, not bind time, so it matches the list as it is now.
            int position = holder.getBindingAdapterPosition();
            // A tap does nothing on NO_POSITION (-1), on a position past a list that setMessages
            // has shrunk, or when there is no listener.
            if (position >= 0 && position < adapter.mMessages.size() && adapter.mListener != null) {
                adapter.mListener.onItemClick(adapter.mMessages.get(position));
            }
        }
    }
}
