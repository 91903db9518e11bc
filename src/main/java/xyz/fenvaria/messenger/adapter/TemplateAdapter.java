/*
 * Shows each template's text in a plain row from RowListAdapter. Binding gives the row a
 * forwarding listener that carries the template and its bound position; onTemplateClick passes
 * both on to the listener when one is set.
 */
package xyz.fenvaria.messenger.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.autoreply.ForwardingClickListener;
import xyz.fenvaria.messenger.shared.data.model.Template;

/**
 * The message templates; a tap hands the template to the listener.
 */
public class TemplateAdapter extends RowListAdapter<Template> {

    public interface OnTemplateClickListener {
        void onTemplateClick(Template template, int position);
    }

    private final OnTemplateClickListener mListener;

    public TemplateAdapter(OnTemplateClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        Template template = mItems.get(position);
        holder.title.setText(template.getText());
        // The forwarding listener routes the tap to onTemplateClick with this template.
        holder.itemView.setOnClickListener(new ForwardingClickListener(this, template, position));
    }

    /**
     * The position is the one the row was bound at, carried by the forwarding listener, not one
     * read again at tap time.
     */
    public static void onTemplateClick(TemplateAdapter adapter, Template template, int position, View view) {
        if (adapter.mListener != null) {
            adapter.mListener.onTemplateClick(template, position);
        }
    }
}
