package xyz.fenvaria.messenger.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows can be checked; a row calls [selectItem] after its check changed, and the
 * list redraws the checked state.
 */
abstract class ContactSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun selectItem() {
        notifyDataSetChanged()
    }
}
