package xyz.fenvaria.messenger.shared.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base view holder of the app's lists whose rows are of several kinds ([IMultiItem]).
 */
open class MultiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
