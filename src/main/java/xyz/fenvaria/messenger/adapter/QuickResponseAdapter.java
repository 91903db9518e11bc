/*
 * Keeps its own copy of the templates, filled by setTemplates, and shows each one's text in a
 * plain row with the action icon made visible. One ActionClickListener per holder serves both the
 * row and the icon. onItemViewClick tells the two apart by the clicked view and hands the template
 * at the holder's current position to the listener, as selected or as deleted. Taps on a holder
 * with no position, past the end of the list or with no listener set are dropped.
 */
package xyz.fenvaria.messenger.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.ActionClickListener;
import xyz.fenvaria.messenger.shared.data.model.Template;

/**
 * The quick responses (saved texts): a tap picks one, the delete icon removes it.
 */
public class QuickResponseAdapter extends RecyclerView.Adapter<QuickResponseAdapter.QuickResponseItemViewHolder> {

    public interface OnQuickResponseListener {
        void onQuickResponseSelected(Template template);

        void onQuickResponseDeleted(Template template);
    }

    /**
     * Copied into on each setTemplates, so the caller's list can change afterwards without
     * affecting the rows.
     */
    private final List<Template> mTemplates = new ArrayList<>();
    private final OnQuickResponseListener mListener;

    public QuickResponseAdapter(OnQuickResponseListener listener) {
        mListener = listener;
    }

    public void setTemplates(List<Template> templates) {
        mTemplates.clear();
        mTemplates.addAll(templates);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuickResponseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        QuickResponseItemViewHolder holder = new QuickResponseItemViewHolder(RowViewHolder.inflate(parent));
        // The shared row layout keeps its action icon hidden until it is set; here it is shown on
        // every row and serves as the delete button.
        holder.action.setVisibility(View.VISIBLE);
        // Type 3 of the action listener routes row and delete taps to onItemViewClick.
        ActionClickListener listener = new ActionClickListener(holder, this, 3);
        holder.itemView.setOnClickListener(listener);
        holder.action.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull QuickResponseItemViewHolder holder, int position) {
        holder.title.setText(mTemplates.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return mTemplates.size();
    }

    public static class QuickResponseItemViewHolder extends RowViewHolder {
        public QuickResponseItemViewHolder(View itemView) {
            super(itemView);
        }

        public static void onItemViewClick(QuickResponseItemViewHolder holder, QuickResponseAdapter adapter, View view) {
            int position = holder.getBindingAdapterPosition();
            // A position of -1 means the holder is not bound to a row at the moment, for example
            // during a removal.
            if (position < 0 || position >= adapter.mTemplates.size() || adapter.mListener == null) {
                return;
            }
            Template template = adapter.mTemplates.get(position);
            // Compared by identity: only the icon deletes, and any other view routed here selects.
            if (view == holder.action) {
                adapter.mListener.onQuickResponseDeleted(template);
            } else {
                adapter.mListener.onQuickResponseSelected(template);
            }
        }
    }
}
