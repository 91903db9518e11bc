package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Message

/** The starred list's callbacks: a message was opened, or a star was removed. */
interface StarClickedListener {
    fun onStarClicked(message: Message)
    fun onStarDelete()
}
