package version

/** What the Ignite service reports of itself: whether it offers GET_PROPERTY, and its version. */
class IgniteVersionInfo(val supportsGetProperty: Boolean, val igniteVersion: String)
