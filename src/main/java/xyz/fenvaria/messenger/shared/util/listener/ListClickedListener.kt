package xyz.fenvaria.messenger.shared.util.listener

/** A row of a list was clicked. */
interface ListClickedListener {
    fun onClick(position: Int)
}
