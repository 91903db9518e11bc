/*
 * Backs a RecyclerView of auto-reply messages, followed by an optional trailing add row, and
 * tracks one selected message. Rows live in the items list, and each entry reports type 0 or 1.
 * getItemViewType passes that type to onCreateViewHolder, which builds the matching holder and
 * wires click listeners that look up the row position only when a tap arrives. setNewData,
 * removeById and toggleEditMode reshape the list and keep selectedPosition consistent.
 * selectPosition and selectById move the selection by flipping MessageItem.selected and rebinding
 * the affected rows, while taps are reported outward through MessageActionListener.
 */
package app.autoreply;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.clicks.ClickDispatcher;
import xyz.fenvaria.messenger.databinding.ItemAutoReplySettingsMessageBinding;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;
import xyz.fenvaria.messenger.shared.databinding.ItemAutoReplyMessageAddBinding;
import xyz.fenvaria.messenger.shared.ui.adapter.IMultiItem;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

// Item type 0 is a message, item type 1 is the trailing "add" entry.
public final class AutoReplyMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; selectedPosition, the click listeners and every notify call index
     * into this list.
     */
    public final List<IMultiItem> items = new ArrayList<>();
    /**
     * Index of the selected message row, or -1 for none; selectPosition sets it, setNewData resets
     * it, and removeById shifts or clears it.
     */
    public int selectedPosition = -1;
    /**
     * Read during binding to swap the status icon for the delete and edit icons; change it through
     * toggleEditMode so that all rows are rebound.
     */
    public boolean editMode = false;
    /**
     * Fixed at construction; it controls only the icon inside the add row, not whether the add row
     * exists.
     */
    public final boolean showAddIcon;
    public final MessageActionListener listener;

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. Unlike setNewData, this does not append an add entry.
     */
    public AutoReplyMessageAdapter(List<IMultiItem> items, boolean showAddIcon, MessageActionListener listener) {
        this.items.clear();
        this.items.addAll(items);
        this.showAddIcon = showAddIcon;
        this.listener = listener;
    }

    public int getItemViewType(int position) {
        return this.items.get(position).getItemType();
    }

    /**
     * Replaces all rows and drops the selection without touching the selected flags of the new
     * items. Every MessageItem reports type 0, so a non-empty list always gets an add entry
     * appended, and an empty list stays empty with no add row. Example: three messages become four
     * rows, the last being the add entry.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public void setNewData(List<MessageItem> data) {
        this.items.clear();
        this.items.addAll(data);
        this.selectedPosition = -1;
        if (!data.isEmpty() && 1 != this.items.get(this.items.size() - 1).getItemType()) {
            this.items.add(new AddMessageItem());
        }
        notifyDataSetChanged();
    }

    // Removes the message with the given id and returns its former position, or -1.
    public int removeById(long id) {
        int count = this.items.size();
        int index = -1;

        for (int i = 0; i < count; ++i) {
            IMultiItem item = this.items.get(i);
            // Only message rows are compared; the add entry and null slots are skipped, and the
            // first match wins.
            if (item != null && item.getItemType() == 0 && id == ((MessageItem) item).autoReply.getId()) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            this.items.remove(index);
            // The selection follows the rows that moved up; a removed selected row leaves none.
            if (index == this.selectedPosition) {
                this.selectedPosition = -1;
            } else if (index < this.selectedPosition) {
                // Example: with the selection at 3, removing row 1 moves the later rows up and the
                // selection to 2; removing row 5 leaves it at 3.
                this.selectedPosition--;
            }
            // A targeted removal notice lets RecyclerView update just that row and shift the
            // positions of the rows after it.
            notifyItemRemoved(index);
        }
        return index;
    }

    // The add entry is hidden while editing and shown again afterwards.
    @SuppressLint({"NotifyDataSetChanged"})
    public void toggleEditMode() {
        this.editMode = !this.editMode;
        if (this.editMode) {
            // The size > 1 check keeps the add entry when it is the only row.
            if (this.items.size() > 1 && 1 == this.items.get(this.items.size() - 1).getItemType()) {
                this.items.remove(this.items.size() - 1);
            }
        } else if (!this.items.isEmpty() && 1 != this.items.get(this.items.size() - 1).getItemType()) {
            // The add entry comes back only when there is at least one row and the last row is not
            // already an add entry, so repeated toggles never stack add rows.
            this.items.add(new AddMessageItem());
        }
        // Icon visibility on every message row depends on editMode, so the whole list is rebound.
        this.notifyDataSetChanged();
    }

    /**
     * Counts MessageItem rows only, so the add entry is never included; for example, three
     * messages plus the add entry give 3.
     */
    public int getMessageCount() {
        int count = 0;
        for (IMultiItem item : this.items) {
            if (item instanceof MessageItem) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns null when nothing is selected, when selectedPosition is out of range, or when it
     * points at a non-message row.
     */
    public MessageItem getSelectedItem() {
        if (this.selectedPosition >= 0 && this.selectedPosition < this.items.size()) {
            IMultiItem item = this.items.get(this.selectedPosition);
            if (item != null && item.getItemType() == 0) {
                return (MessageItem) item;
            }
        }
        return null;
    }

    /**
     * Sets the response text of the first message with the given id and rebinds only that row;
     * when no id matches, nothing changes. The loop returns right after the first match or once
     * every row has been checked.
     */
    public void updateResponse(long id, String responses) {
        int count = this.items.size();
        int i = 0;
        while (true) {
            if (i < count) {
                IMultiItem item = this.items.get(i);
                if (item == null || item.getItemType() != 0) {
                    ++i;
                    continue;
                }

                MessageItem messageItem = (MessageItem) item;
                if (id != (long) messageItem.autoReply.getId()) {
                    ++i;
                    continue;
                }

                messageItem.autoReply.setResponse(responses);
                notifyItemChanged(i);
            }

            return;
        }
    }

    /**
     * Does nothing for an out-of-range index or for the position that is already selected. The
     * previous message row is deselected and rebound first, and selectedPosition then moves only
     * if the target is a message row. The listener is not called here.
     */
    public void selectPosition(int position) {
        if (position >= 0 && position < this.items.size() && position != this.selectedPosition) {
            if (this.selectedPosition >= 0 && this.selectedPosition < this.items.size()) {
                IMultiItem oldItem = this.items.get(this.selectedPosition);
                if (oldItem.getItemType() == 0) {
                    ((MessageItem) oldItem).selected = false;
                    this.notifyItemChanged(this.selectedPosition);
                }
            }

            IMultiItem curItem = this.items.get(position);
            if (curItem.getItemType() == 0) {
                ((MessageItem) curItem).selected = true;
                this.notifyItemChanged(position);
                this.selectedPosition = position;
            }
        }
    }

    /**
     * Selects the first message row with a matching id through selectPosition; an unknown id
     * leaves the selection unchanged.
     */
    public void selectById(long id) {
        int count = this.items.size();

        for (int i = 0; i < count; ++i) {
            IMultiItem item = this.items.get(i);
            if (item != null && item.getItemType() == 0) {
                MessageItem messageItem = (MessageItem) item;
                if (id == (long) messageItem.autoReply.getId()) {
                    this.selectPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * Null rows are left untouched. On message rows, editMode decides which icons show, and the
     * status icon's selected state mirrors MessageItem.selected, so selection changes appear only
     * after the row is rebound.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        MultiViewHolder viewHolder = (MultiViewHolder) holder;
        IMultiItem item = this.items.get(pos);
        if (item != null) {
            if (item.getItemType() == 0) {
                MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
                MessageItem messageItem = (MessageItem) item;
                if (this.editMode) {
                    messageViewHolder.binding.ivAutoReplySettingsMessageItemDelete.setVisibility(View.VISIBLE);
                    messageViewHolder.binding.ivAutoReplySettingsMessageItemEdit.setVisibility(View.VISIBLE);
                    messageViewHolder.binding.ivAutoReplySettingsMessageItemStatus.setVisibility(View.GONE);
                } else {
                    messageViewHolder.binding.ivAutoReplySettingsMessageItemDelete.setVisibility(View.GONE);
                    messageViewHolder.binding.ivAutoReplySettingsMessageItemEdit.setVisibility(View.GONE);
                    messageViewHolder.binding.ivAutoReplySettingsMessageItemStatus.setVisibility(View.VISIBLE);
                }

                messageViewHolder.binding.tvAutoReplySettingsMessageItemMsg.setText(messageItem.autoReply.getResponse());
                messageViewHolder.binding.ivAutoReplySettingsMessageItemStatus.setSelected(messageItem.selected);
            } else {
                AddMessageViewHolder addMessageViewHolder = (AddMessageViewHolder) viewHolder;
                addMessageViewHolder.binding.ivAutoReplyMessageIcon
                        .setVisibility(this.showAddIcon ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Listeners are attached once per holder here, and each reads getBindingAdapterPosition at
     * click time, so they stay correct after rows are inserted, removed or recycled. Any viewType
     * other than 0 builds an add row.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MultiViewHolder addMessageViewHolder;
        if (viewType == 0) {
            ItemAutoReplySettingsMessageBinding binding = ItemAutoReplySettingsMessageBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            MessageViewHolder holder = new MessageViewHolder(binding);
            addMessageViewHolder = holder;
            holder.binding.ivAutoReplySettingsMessageItemDelete
                    .setOnClickListener(new DeleteClickListener(this, holder, parent));
            // The edit icon is handled by ClickDispatcher with kind 3. The status icon is handled
            // by ClickHandler kind 0, which passes the tapped message to onSelectItem.
            holder.binding.ivAutoReplySettingsMessageItemEdit
                    .setOnClickListener(new ClickDispatcher(this, holder, 3));
            holder.binding.ivAutoReplySettingsMessageItemStatus
                    .setOnClickListener(new ClickHandler(this, holder, 0));
        } else {
            ItemAutoReplyMessageAddBinding addBinding = ItemAutoReplyMessageAddBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            addMessageViewHolder = new AddMessageViewHolder(addBinding);
            addMessageViewHolder.itemView
                    .setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b(this, 10));
        }

        return addMessageViewHolder;
    }

    public static final class AddMessageItem implements IMultiItem {
        /**
         * Private constructor, so only this adapter creates add entries.
         */
        private AddMessageItem() {
        }

        public int getItemType() {
            return 1;
        }
    }

    public static final class AddMessageViewHolder extends MultiViewHolder {
        public final ItemAutoReplyMessageAddBinding binding;

        public AddMessageViewHolder(ItemAutoReplyMessageAddBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class MessageViewHolder extends MultiViewHolder {
        public final ItemAutoReplySettingsMessageBinding binding;

        public MessageViewHolder(ItemAutoReplySettingsMessageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * onSelectItem is reached through ClickHandler kind 0 and onDeleteItem through
     * DeleteClickListener, each with the row position at the moment of the tap.
     */
    public interface MessageActionListener {
        void onAddMessage();

        void onSelectItem(MessageItem item, int position);

        void onDeleteItem(MessageItem item, int position);

        void onEditItem(MessageItem item, int position);
    }

    public static final class MessageItem implements IMultiItem {
        public final AutoReply autoReply;
        /**
         * Display flag for the status icon; it stays false until selectPosition sets it, and
         * setNewData does not reset it.
         */
        public boolean selected;

        public MessageItem(AutoReply autoReply) {
            this.autoReply = autoReply;
        }

        public int getItemType() {
            return 0;
        }
    }
}
