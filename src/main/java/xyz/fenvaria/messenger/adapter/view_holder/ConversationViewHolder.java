package xyz.fenvaria.messenger.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

/**
 * The views of one conversation row: the contact colour circle, the name and the latest message.
 * Views missing from a row layout are null.
 */
public class ConversationViewHolder extends MultiViewHolder {
    public final CircleImageView color;
    public final TextView name;
    public final TextView summary;

    public ConversationViewHolder(View itemView) {
        super(itemView);
        color = itemView.findViewById(R.id.color);
        name = itemView.findViewById(R.id.name);
        summary = itemView.findViewById(R.id.summary);
    }
}
