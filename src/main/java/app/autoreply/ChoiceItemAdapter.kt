/*
 * Reuses the conversation background settings adapter and changes only the click wiring: each item
 * view gets a TemplateClickListener built from the holder, this adapter and type 1.
 */
package app.autoreply

import app.callbacks.TemplateClickListener
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder

class ChoiceItemAdapter(
    items: MutableList<ConversationBgSettingsAdapter.ConversationBgSettingsItem?>,
    clickListener: ConversationBgSettingsAdapter.OnItemClickListener
) : ConversationBgSettingsAdapter(items, clickListener) {

    public override fun attachClickListener(holder: MultiViewHolder) {
        holder.itemView.setOnClickListener(TemplateClickListener(holder, this, 1))
    }
}
