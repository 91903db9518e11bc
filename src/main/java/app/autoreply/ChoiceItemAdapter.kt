package app.autoreply

import ck.ChoiceClickListener
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder

class ChoiceItemAdapter(
    items: MutableList<ConversationBgSettingsAdapter.ConversationBgSettingsItem?>,
    clickListener: ConversationBgSettingsAdapter.OnItemClickListener
) : ConversationBgSettingsAdapter(items, clickListener) {

    /**
     * Every bound row clicks through a ChoiceClickListener built from this holder and adapter,
     * with 1 as its last argument.
     */
    public override fun attachClickListener(holder: MultiViewHolder) {
        holder.itemView.setOnClickListener(ChoiceClickListener(holder, this, 1))
    }
}
