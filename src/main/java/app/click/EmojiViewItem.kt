package app.click

/** One emoji of the picker and its skin-tone variants (none for most). */
class EmojiViewItem(val emoji: String, val variants: List<String>)
