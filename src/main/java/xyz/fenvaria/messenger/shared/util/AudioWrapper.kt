package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.media.MediaPlayer

/** Plays one raw sound resource. */
class AudioWrapper(context: Context, resourceId: Int) {

    private val player: MediaPlayer? = MediaPlayer.create(context, resourceId)

    /** Plays the sound once and frees the player when it ends. */
    fun play() {
        val mediaPlayer = player ?: return
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.start()
    }
}
