/*
 * Callback for a tap on one backup file in a list.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.BackupFile

interface BackupItemClickListener {
    fun onFileClick(backupFile: BackupFile)
}
