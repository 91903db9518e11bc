/*
 * Binds one backup file per row, with the detailed timestamp as the title and a subtitle built
 * from the message count and the file size. setBackupData only swaps the list, so the caller has
 * to notify the adapter after calling it.
 */
package xyz.fenvaria.messenger.adapter

import android.text.format.Formatter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.BackupFile
import xyz.fenvaria.messenger.shared.util.backup.BackupHelper
import xyz.fenvaria.messenger.shared.util.listener.BackupItemClickListener

/** The backup files: time, message count and size; a tap picks one. */
class BackupAdapter(private val listener: BackupItemClickListener) : RecyclerView.Adapter<RowViewHolder>() {
    private var files: List<BackupFile> = emptyList()

    fun setBackupData(data: List<BackupFile>) {
        files = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowViewHolder(RowViewHolder.inflate(parent))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val file = files[position]
        val context = holder.itemView.context
        holder.title.text = BackupHelper.getDetailedTimestamp(context, file.time)
        // The platform formatter shortens the byte count to a unit with few digits and follows the
        // device locale.
        holder.setSubtitle(context.getString(R.string.backup_file_info, file.count, Formatter.formatShortFileSize(context, file.size)))
        holder.itemView.setOnClickListener { listener.onFileClick(file) }
    }

    override fun getItemCount() = files.size
}
