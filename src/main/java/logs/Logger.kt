package logs

import logging.Logger3

/** The Ignite helpers' log: a format and its argument. */
object Logger {
    private val logger = Logger3("Ignite")

    @JvmStatic
    fun log(format: String, arg: Any?) {
        logger.debug(String.format(format, arg))
    }
}
