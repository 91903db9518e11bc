package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Conversation

/** The single-contact picker's callback: the picked contact, as a conversation. */
interface ContactSingleClickedListener {
    fun onClicked(conversation: Conversation)
}
