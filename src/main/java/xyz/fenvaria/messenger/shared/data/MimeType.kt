package xyz.fenvaria.messenger.shared.data

/**
 * The mime types messages carry, and checks on them.
 */
object MimeType {

    const val TEXT_PLAIN = "text/plain"

    /** Images other than gifs. */
    fun isStaticImage(mimeType: String?): Boolean =
        mimeType != null && mimeType.startsWith("image/") && mimeType != "image/gif"

    fun isVideo(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("video/")

    fun isAudio(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("audio/")

    /** The types a message can show: plain text, images, video and audio. */
    fun isSupported(mimeType: String?): Boolean =
        mimeType == TEXT_PLAIN || (mimeType != null && mimeType.startsWith("image/")) ||
            isVideo(mimeType) || isAudio(mimeType)
}
