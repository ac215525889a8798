/*
 * Wraps one Channel. receive suspends until an item arrives and throws once the channel is closed
 * and empty.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

/** Hands on to a kotlinx.coroutines [Channel]; [ChannelEnd] stands for "no item" or "refused". */
class MessageChannel(capacity: Int) {
    /**
     * Capacity follows the Channel rules: with 0, a trySend succeeds only when a receiver is
     * already waiting.
     */
    private val channel = Channel<Any>(capacity)

    suspend fun receive(): Any = channel.receive()

    /** The next waiting item, or [ChannelEnd] when there is none. */
    fun poll(): Any = channel.tryReceive().getOrNull() ?: ChannelEnd

    /** Closes with [cause], dropping the waiting items too when [cancel]; true when this call closed it. */
    fun closeWith(cancel: Boolean, cause: Throwable?): Boolean {
        // close runs first, so the given cause is the one recorded and the result says whether
        // this call closed the channel.
        val closed = channel.close(cause)
        if (cancel) channel.cancel()
        return closed
    }

    /** Does not suspend: [ChannelEnd] when the channel is full or closed. */
    fun trySend(item: Any): Any = if (channel.trySend(item).isSuccess) Unit else ChannelEnd
}

object ChannelEnd
