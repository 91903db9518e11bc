package mainthread

/**
 * Hands [value] to [callback] when run.
 */
class ValueDeliveryTask(
    private val value: Any?,
    private val callback: (Any?) -> Any?
) : Runnable {
    override fun run() {
        callback(value)
    }
}
