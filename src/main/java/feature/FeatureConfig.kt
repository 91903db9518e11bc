package feature

/**
 * Which optional features the app offers. Conversation folders have no pages in this app, so
 * their entries (the folder tabs and the edit-folders item) stay hidden and the unread item shows.
 */
object FeatureConfig {
    @JvmStatic
    fun isFoldersEnabled(): Boolean = false
}
