/*
 * Handles a tap on a message row's delete icon by looking up the row's current position. Unless
 * the adapter holds only one row, it asks the adapter's listener to delete that message. The
 * removal itself is left to the listener, and this class changes no adapter state.
 */
package app.autoreply;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import xyz.fenvaria.messenger.R;

public final class DeleteClickListener implements View.OnClickListener {
    public final AutoReplyMessageAdapter adapter;
    public final AutoReplyMessageAdapter.MessageViewHolder holder;
    public final ViewGroup parent;

    @Override
    public final void onClick(View v) {
        AutoReplyMessageAdapter outer0 = this.adapter;
        AutoReplyMessageAdapter.MessageViewHolder holder = this.holder;
        ViewGroup parent = this.parent;
        // The position is read at click time so it stays correct after earlier rows move; an
        // unbound holder gives -1, which fails the range check.
        int pos = holder.getBindingAdapterPosition();
        if (pos >= 0 && pos < outer0.items.size()) {
            // The last remaining message cannot be deleted.
            if (outer0.items.size() == 1) {
                Toast.makeText(parent.getContext(), R.string.warn_auto_reply_delete, Toast.LENGTH_SHORT).show();
            } else {
                outer0.listener.onDeleteItem((AutoReplyMessageAdapter.MessageItem) outer0.items.get(pos), pos);
            }
        }
    }

    public DeleteClickListener(AutoReplyMessageAdapter adapter, AutoReplyMessageAdapter.MessageViewHolder holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }
}
