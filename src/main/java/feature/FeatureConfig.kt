package feature

/**
 * Which optional features the app offers. Conversation folders are offered: the folder tabs over
 * the conversation list and the edit-folders item show, in place of the unread item.
 */
object FeatureConfig {
    @JvmStatic
    fun isFoldersEnabled(): Boolean = true
}
