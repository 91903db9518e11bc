package xyz.fenvaria.messenger.shared.util.listener

/** Progress of a backup or restore: the total, each step, and the end with its message (-1 when a backup failed). */
interface BackupProgressListener {
    fun onBackupMax(max: Int)
    fun onProgressUpdate(percentage: Int)
    fun progressFinish(isRestore: Boolean, message: Int)
}
