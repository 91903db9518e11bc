/*
 * Shows the action buttons for a multi-selection of conversations or messages. Each button's icon,
 * label and tint come from its MultipleFunctionModel, adjusted by the current selection. The
 * adapter keeps its own copies of the action list and the selected conversations and messages.
 * Every setter triggers a full rebind, because the mute, read and lock buttons depend on the
 * selection state. A tap passes the model, its position and the tapped view to the registered
 * listener.
 */
package xyz.fenvaria.messenger.adapter.conversation;

import app.ui.actions.ActionClickListener;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.model.MultipleFunctionModel;
import xyz.fenvaria.messenger.model.MultipleFunctionType;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;

public class MultipleFunctionAdapter extends RecyclerView.Adapter<MultipleFunctionAdapter.ViewHolder> {

    public interface FunctionItemClickListener {
        void onItemClick(MultipleFunctionModel model, int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView mTvTitle;
        private final AppCompatImageView mIvIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(new ActionClickListener(this, 15));
        }

        /** A tap on the item reports it to the adapter's click listener. */
        public static void onMediaSelect(ViewHolder holder, View view) {
            holder.handleClick(view);
        }

        private void handleClick(View view) {
            // With no listener registered, taps are silently dropped.
            if (mClickListener != null) {
                // The absolute position is used to index mData. A holder that is not bound yields
                // NO_POSITION and is skipped.
                int adapterPosition = getAbsoluteAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                MultipleFunctionModel data = mData.get(adapterPosition);
                mClickListener.onItemClick(data, adapterPosition, view);
            }
        }

    }

    /**
     * This list is owned by the adapter and refilled by setData, so a caller's later edits to its
     * own list do not leak in.
     */
    private final List<MultipleFunctionModel> mData = new ArrayList<>();
    /**
     * The selections are copied in, so only another set call changes what the mute, read and lock
     * buttons reflect.
     */
    private final List<Conversation> selectedConversations = new ArrayList<>();
    private final List<Message> selectedMessage = new ArrayList<>();
    /**
     * This field is public, so writing it directly skips the rebind that setIsMultiple performs.
     */
    public boolean isMultiple = false;

    private FunctionItemClickListener mClickListener;

    /**
     * The constructor always overwrites this default. The type picks the base tint in
     * onBindViewHolder.
     */
    private MultipleFunctionType multipleFunctionType = MultipleFunctionType.Conversation;

    public MultipleFunctionAdapter(MultipleFunctionType multipleFunctionType) {
        this.multipleFunctionType = multipleFunctionType;
    }

    public void setSelectedConversations(@NonNull List<Conversation> selectedConversations) {
        this.selectedConversations.clear();
        this.selectedConversations.addAll(selectedConversations);
        // A full rebind is needed because any button's label and icon may depend on the new
        // selection.
        notifyDataSetChanged();
    }

    public void setSelectedMessage(@NonNull List<Message> selectedMessage) {
        this.selectedMessage.clear();
        this.selectedMessage.addAll(selectedMessage);
        notifyDataSetChanged();
    }

    public boolean getMultiple() {
        return isMultiple;
    }

    public void setIsMultiple(boolean isMultiple) {
        this.isMultiple = isMultiple;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        MultipleFunctionModel functionModel = this.mData.get(position);

        // The base icon and label are set on every bind before any override. This keeps a recycled
        // holder from keeping another button's override.
        viewHolder.mIvIcon.setImageResource(functionModel.getImageRes());
        viewHolder.mTvTitle.setText(functionModel.getTextRes());

        // The base tint is picked by adapter type. The Copy and Forward branch below may replace
        // it.
        if (this.multipleFunctionType == MultipleFunctionType.Conversation) {
            viewHolder.mIvIcon.setImageTintList(ColorStateList.valueOf(viewHolder.itemView.getContext().getColor(R.color.fun_color)));
        } else {
            viewHolder.mIvIcon.setImageTintList(ColorStateList.valueOf(viewHolder.itemView.getContext().getColor(R.color.message_multi_fun_color)));
        }

        if (functionModel == MultipleFunctionModel.Mute) {
            // true when at least one selected conversation is not muted yet
            boolean mute = false;
            // Example: selected conversations muted [true, false] give mute true, so the normal
            // icon and label stay. If all are muted, the unable icon and the alternate label are
            // used.
            if (!selectedConversations.isEmpty()) {
                for (Conversation conversation : selectedConversations) {
                    if (!conversation.getMute()) {
                        mute = true;
                        break;
                    }
                }
            }
            if (!mute) {
                viewHolder.mIvIcon.setImageResource(R.drawable.ic_fun_mute_unable);
            }

            viewHolder.mTvTitle.setText(mute ? functionModel.getTextRes() : functionModel.getUnTextRes());
        }

        if (functionModel == MultipleFunctionModel.MaskAsRead) {
            // true when at least one selected conversation is still unread
            boolean read = false;
            if (!selectedConversations.isEmpty()) {
                for (Conversation conversation : selectedConversations) {
                    if (!conversation.getRead()) {
                        read = true;
                        break;
                    }
                }
            }
            // With no selection, read stays false, so the button shows the unable icon and the
            // alternate label.
            if (!read) {
                viewHolder.mIvIcon.setImageResource(R.drawable.ic_fun_read_unable);
            }
            viewHolder.mTvTitle.setText(read ? functionModel.getTextRes() : functionModel.getUnTextRes());
        }

        // Copy and Forward take their tint from isMultiple, and that tint replaces the type-based
        // tint set above.
        if (functionModel == MultipleFunctionModel.Copy || functionModel == MultipleFunctionModel.Forward) {
            if (this.isMultiple) {
                viewHolder.mIvIcon.setImageTintList(ColorStateList.valueOf(viewHolder.itemView.getContext().getColor(R.color.fun_item_color)));
            } else {
                viewHolder.mIvIcon.setImageTintList(ColorStateList.valueOf(viewHolder.itemView.getContext().getColor(R.color.message_multi_fun_color)));
            }
        }

        if (functionModel == MultipleFunctionModel.Lock) {
            // Here the logic runs the other way from mute and read. One locked message among the
            // selection is enough to switch to the unlock icon and the alternate label. Example:
            // locked flags [false, true] give locked true, so ic_unlock and getUnTextRes are used.
            boolean locked = false;
            if (!selectedMessage.isEmpty()) {
                for (Message message : selectedMessage) {
                    if (message.getLocked()) {
                        locked = true;
                        break;
                    }
                }
            }
            if (locked) {
                viewHolder.mIvIcon.setImageResource(R.drawable.ic_unlock);
            }
            viewHolder.mTvTitle.setText(locked ? functionModel.getUnTextRes() : functionModel.getTextRes());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<MultipleFunctionModel> data) {
        mData.clear();
        mData.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Passing null is allowed, and handleClick then ignores taps.
     */
    public void setClickListener(FunctionItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

}
