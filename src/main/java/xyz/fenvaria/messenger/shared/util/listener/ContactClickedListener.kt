package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Conversation

/** A contact list's callbacks: a contact (as a conversation) was picked, or a typed number. */
interface ContactClickedListener {
    fun onClicked(conversation: Conversation)
    fun numberClicked(search: String)
}
