package delegate

/**
 * The host app's part of the main page's snooze control (SnoozeController). This app adds
 * nothing of its own to it.
 */
open class SnoozeDelegate
