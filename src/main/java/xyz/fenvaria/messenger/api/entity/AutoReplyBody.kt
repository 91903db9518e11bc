package xyz.fenvaria.messenger.api.entity

/**
 * The fields of an auto-reply message: its id (0 for a new one), the auto-reply mode type, the
 * pattern it answers and the response text.
 */
class AutoReplyBody(val id: Long, val type: String, val pattern: String, val response: String)
