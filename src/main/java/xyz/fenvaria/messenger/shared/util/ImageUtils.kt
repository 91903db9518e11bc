package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.graphics.Color
import xyz.fenvaria.messenger.shared.data.ColorSet
import xyz.fenvaria.messenger.shared.data.model.Conversation

object ImageUtils {

    private val palette = intArrayOf(
        0xFFE53935.toInt(), 0xFFD81B60.toInt(), 0xFF8E24AA.toInt(), 0xFF5E35B1.toInt(),
        0xFF3949AB.toInt(), 0xFF1E88E5.toInt(), 0xFF039BE5.toInt(), 0xFF00897B.toInt(),
        0xFF43A047.toInt(), 0xFF7CB342.toInt(), 0xFFF4511E.toInt(), 0xFF6D4C41.toInt(),
    )

    /** A colour set picked from a fixed palette by [key], so the same key always gets the same colours. */
    fun colorsFor(key: String): ColorSet {
        val color = palette[(key.hashCode() and Int.MAX_VALUE) % palette.size]
        return ColorSet(color, shade(color, 0.8f), shade(color, 1.2f), color)
    }

    /** Gives the conversation the colours of its numbers (or its title when it has none). */
    fun fillConversationColors(conversation: Conversation, context: Context) {
        conversation.colors = colorsFor(conversation.phoneNumbers ?: conversation.title ?: conversation.id.toString())
    }

    private fun shade(color: Int, factor: Float): Int = Color.rgb(
        (Color.red(color) * factor).toInt().coerceIn(0, 255),
        (Color.green(color) * factor).toInt().coerceIn(0, 255),
        (Color.blue(color) * factor).toInt().coerceIn(0, 255),
    )
}
