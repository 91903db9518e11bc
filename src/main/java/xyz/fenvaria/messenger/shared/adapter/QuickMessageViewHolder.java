package xyz.fenvaria.messenger.shared.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A quick message row; no list of this build shows such rows (the popup pages its messages). */
public class QuickMessageViewHolder extends RecyclerView.ViewHolder {
    public QuickMessageViewHolder(View itemView) {
        super(itemView);
    }

    /** A tap on the row of the message with the given id (ArgsClickRouter's default kind). */
    public static void onQuickMessageClicked(QuickMessageViewHolder holder, Long messageId, View view) {
    }
}
