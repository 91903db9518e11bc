package xyz.fenvaria.messenger.shared.util

/** Sizes measured on the main page that the page's animations start from. */
object AnimationUtils {
    var conversationListSize = 0
    var toolbarSize = 0
}
