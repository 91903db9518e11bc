package xyz.fenvaria.messenger.shared.util.listener

/** The emoji panel's callbacks: an emoji was picked, or delete was pressed. */
interface EmojiSelectedListener {
    fun onEmojiSelected(text: String)
    fun onDeleteEmoji()
}
