package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Conversation

/** The forward screen's callbacks: a target conversation was picked, or the screen is closed. */
interface MessageForwardClickedListener {
    fun forwardClicked(conversation: Conversation)
    fun onClose()
}
