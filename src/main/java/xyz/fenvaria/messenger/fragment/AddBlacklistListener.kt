package xyz.fenvaria.messenger.fragment

/**
 * Reloads the blocked numbers once conversations were added to the blacklist.
 */
class AddBlacklistListener(private val fragment: BlockContactFragment) :
    SelectConversationFragment.SelectConversationDoneListener {
    override fun onSelectConversationDone() {
        fragment.loadBlacklists()
    }
}
