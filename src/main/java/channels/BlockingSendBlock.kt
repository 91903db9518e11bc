package channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

/**
 * The blocking part of a send: suspends in [SendChannel.send] until [element] is taken, and
 * reports a closed channel as a closed result (with its cause) instead of throwing.
 */
class BlockingSendBlock(
    private val channel: SendChannel<Any?>,
    private val element: Any?
) : suspend (CoroutineScope) -> ChannelResult<Unit> {
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun invoke(scope: CoroutineScope): ChannelResult<Unit> {
        val sent = runCatching { channel.send(element) }
        return if (sent.isSuccess) ChannelResult.success(Unit) else ChannelResult.closed(sent.exceptionOrNull())
    }
}
