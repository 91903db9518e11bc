package xyz.fenvaria.messenger.shared.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.ActionClickListener;
import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.data.model.Template;

/**
 * The quick responses offered under the reply box of the quick-message popup: a tap hands the
 * chosen text to the listener, which puts it in the reply box to be edited and sent.
 */
public class QuickMessagePopupEditAdapter extends RecyclerView.Adapter<QuickMessagePopupEditAdapter.QuickMessagePopupEditViewHolder> {

    public interface OnTemplateSelectedListener {
        void onTemplateSelected(Template template);
    }

    private final List<Template> mTemplates = new ArrayList<>();
    private final OnTemplateSelectedListener mListener;

    public QuickMessagePopupEditAdapter(OnTemplateSelectedListener listener) {
        mListener = listener;
    }

    public void setTemplates(List<Template> templates) {
        mTemplates.clear();
        mTemplates.addAll(templates);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuickMessagePopupEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quick_message_popup_edit, parent, false);
        QuickMessagePopupEditViewHolder holder = new QuickMessagePopupEditViewHolder(view);
        // Any type above 6 of the action listener routes the tap to onItemViewClick.
        holder.itemView.setOnClickListener(new ActionClickListener(this, holder, 7));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull QuickMessagePopupEditViewHolder holder, int position) {
        holder.text.setText(mTemplates.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return mTemplates.size();
    }

    public static class QuickMessagePopupEditViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        public QuickMessagePopupEditViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_quick_message_popup_edit_text);
        }

        public static void onItemViewClick(QuickMessagePopupEditAdapter adapter, QuickMessagePopupEditViewHolder holder, View view) {
            int position = holder.getBindingAdapterPosition();
            if (position < 0 || position >= adapter.mTemplates.size() || adapter.mListener == null) {
                return;
            }
            adapter.mListener.onTemplateSelected(adapter.mTemplates.get(position));
        }
    }
}
