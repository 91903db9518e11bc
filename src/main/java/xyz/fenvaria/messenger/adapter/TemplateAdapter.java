package xyz.fenvaria.messenger.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.ForwardingClickListener;
import xyz.fenvaria.messenger.shared.data.model.Template;

/**
 * The message templates; a tap hands the template to the listener.
 */
public class TemplateAdapter extends RecyclerView.Adapter<RowViewHolder> {

    public interface OnTemplateClickListener {
        void onTemplateClick(Template template, int position);
    }

    private final List<Template> mTemplates = new ArrayList<>();
    private final OnTemplateClickListener mListener;

    public TemplateAdapter(OnTemplateClickListener listener) {
        mListener = listener;
    }

    public void setTemplates(List<Template> templates) {
        mTemplates.clear();
        mTemplates.addAll(templates);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(RowViewHolder.inflate(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        Template template = mTemplates.get(position);
        holder.title.setText(template.getText());
        // The forwarding listener routes the tap to onTemplateClick with this template.
        holder.itemView.setOnClickListener(new ForwardingClickListener(this, template, position));
    }

    @Override
    public int getItemCount() {
        return mTemplates.size();
    }

    public static void onTemplateClick(TemplateAdapter adapter, Template template, int position, View view) {
        if (adapter.mListener != null) {
            adapter.mListener.onTemplateClick(template, position);
        }
    }
}
