package historyadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import historyitems.HistoryItem;
import xyz.fenvaria.messenger.R;

/**
 * Rows of the AI chat history: title and date. Taps and long presses go to the listeners set by
 * the screen.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ItemViewHolder> {

    public interface OnItemClickListener {
        void onHistoryItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onHistoryItemLongClick(View view, int position);
    }

    public final List<HistoryItem> items;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public HistoryAdapter(List<HistoryItem> items, OnItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_history, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        HistoryItem item = items.get(position);
        holder.titleView.setText(item.title != null ? item.title : item.chatId);
        holder.timeView.setText(DateFormat.getDateTimeInstance().format(new Date(item.updateTime)));
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onHistoryItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> longClickListener != null
                && longClickListener.onHistoryItemLongClick(v, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;

        public ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_history_title);
            timeView = view.findViewById(R.id.tv_history_time);
        }
    }
}
