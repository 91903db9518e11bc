package bytebuffer

/**
 * Helpers for ByteBuffers.
 */
object ByteBufferUtils {
    /**
     * The backing array of a buffer with the part of it that holds the data: [offset] to [limit].
     */
    class SafeArray(@JvmField val data: ByteArray, @JvmField val offset: Int, @JvmField val limit: Int)
}
