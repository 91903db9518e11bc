package xyz.fenvaria.messenger.shared.ui.adapter

/**
 * An item of a list whose rows are of several kinds: the kind decides the row's layout.
 */
interface IMultiItem {
    fun getItemType(): Int
}
