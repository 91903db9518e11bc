package xyz.fenvaria.messenger.shared.data

/** A backup file in the backup folder: its path, time, message count and size in bytes. */
data class BackupFile(val path: String, val time: Long, val count: Int, val size: Long)
