/*
 * Shows the backup files in BackupHelper.BACKUP_DIRECTORY and lets the user pick one to restore.
 * onCreateView inflates the layout, and setupView binds the views and the adapter. loadFile then
 * scans the directory on the IO dispatcher, parses each file's JSON metadata with Moshi and
 * switches to the main thread to fill the list or show the empty view. A tapped row comes back
 * through onFileClick, because this dialog is the adapter's click listener; it dismisses the
 * dialog and passes the file to the host activity.
 */
package xyz.fenvaria.messenger.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.squareup.moshi.Moshi
import com.welvelix.common.ui.dialog.ThinkDialogFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okio.buffer
import okio.source

import java.io.File

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.BackupAdapter
import xyz.fenvaria.messenger.shared.data.BackupFile
import xyz.fenvaria.messenger.shared.util.backup.BackupHelper
import xyz.fenvaria.messenger.shared.util.listener.BackupItemClickListener

class BackupListDialog : ThinkDialogFragment(), BackupItemClickListener {

    companion object {
        fun newInstance(): BackupListDialog {
            return BackupListDialog()
        }
    }

    /**
     * The host activity must implement this, because onFileClick casts activity to it and the cast
     * throws if the activity does not.
     */
    interface OnBackupFileListener {
        fun onRestore(backupFile: BackupFile)
    }

    /**
     * Set in onCreateView; setupView looks up every child view through it and takes the list's
     * context from it.
     */
    var rootView: View? = null
    private var pbBackupLoadFile: ProgressBar? = null

    private var tvBackupEmptyView: View? = null
    private var rvBackupList: RecyclerView? = null
    private var backupAdapter: BackupAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_backup_list, container, false)
        // Must run before loadFile, which dereferences pbBackupLoadFile and tvBackupEmptyView with
        // !! and would throw if they were still null.
        setupView()
        loadFile()
        return rootView
    }

    // Reads the metadata of every backup file off the main thread, newest first, and shows the list.
    private fun loadFile() {
        // While the scan runs, the spinner shows and the empty view stays hidden.
        pbBackupLoadFile!!.visibility = View.VISIBLE
        tvBackupEmptyView!!.visibility = View.GONE
        // lifecycleScope cancels this coroutine when the fragment is destroyed, so a scan still
        // running at that point does not finish.
        lifecycleScope.launch(Dispatchers.IO) {
            val moshi = Moshi.Builder()
                .build()
            val file = File(BackupHelper.BACKUP_DIRECTORY)
            val backupDataList = ArrayList<BackupFile>()
            if (file.exists()) {
                // listFiles returns null if the path is not a directory or cannot be read; the
                // null check below treats that like an empty folder.
                val files = file.listFiles()
                var fileList: MutableList<File>? = null
                if (files?.isNotEmpty() == true) {
                    fileList = files.toMutableList()
                    // Newest first, e.g. a file modified at 2000 ms is listed above one at 1000
                    // ms.
                    fileList.sortByDescending { it.lastModified() }
                }
                if (!fileList.isNullOrEmpty()) {
                    for (item in fileList) {
                        // Message count comes from each file's JSON metadata, while path, time and
                        // size come from the file itself; use closes the source even if parsing
                        // throws. A file that is not a backup is left out of the list.
                        val metadata = try {
                            item.source().buffer().use { source ->
                                moshi.adapter(BackupHelper.BackupMetadata::class.java).fromJson(source)
                            }
                        } catch (e: Exception) {
                            null
                        } ?: continue
                        backupDataList.add(BackupFile(item.path, item.lastModified(), metadata.messageCount, item.length()))
                    }
                    // Every file can exist and still be skipped for unreadable metadata; the list
                    // is then empty, and the empty view shows as if the folder were empty.
                    if (backupDataList.isNotEmpty()) {
                        withContext(Dispatchers.Main) {
                            setViewVisible(true)
                            pbBackupLoadFile!!.visibility = View.GONE
                            backupAdapter?.run {
                                setBackupData(backupDataList)
                                notifyDataSetChanged()
                            }
                        }
                    } else {
                        // Each of the three failure branches hides the spinner and shows the empty
                        // view, just like the others.
                        withContext(Dispatchers.Main) {
                            pbBackupLoadFile!!.visibility = View.GONE
                            setViewVisible(false)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        setViewVisible(false)
                        pbBackupLoadFile!!.visibility = View.GONE
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    setViewVisible(false)
                    pbBackupLoadFile!!.visibility = View.GONE
                }
            }

        }

    }

    /**
     * Shows exactly one of the list and the empty view: true shows the list, false shows the empty
     * text.
     */
    private fun setViewVisible(enable: Boolean) {
        rvBackupList?.run {
            visibility = if (enable) View.VISIBLE else View.GONE
        }

        tvBackupEmptyView?.run {
            visibility = if (enable) View.GONE else View.VISIBLE
        }
    }

    private fun setupView() {
        pbBackupLoadFile = rootView?.findViewById(R.id.pb_backup_load_file)
        rvBackupList = rootView?.findViewById(R.id.rv_backup_list)
        tvBackupEmptyView = rootView?.findViewById(R.id.tv_backup_empty)
        // Passes this dialog as the click listener, which routes row taps to onFileClick.
        backupAdapter = BackupAdapter(this)
        rvBackupList?.run {
            adapter = backupAdapter
            // A vertical list that is not reversed, so the newest-first order from loadFile is
            // shown from top to bottom.
            layoutManager = LinearLayoutManager(this@BackupListDialog.rootView?.context, LinearLayoutManager.VERTICAL, false)
        }
    }


    override fun onFileClick(backupFile: BackupFile) {
        // dismissAllowingStateLoss does not throw when the host has already saved its state. The
        // dialog is closed before the restore callback runs.
        dismissAllowingStateLoss()
        (activity as OnBackupFileListener).onRestore(backupFile)
    }

    override fun onStart() {
        super.onStart()

        dialog?.run {
            window?.run {
                // Width is 85% of the screen width (e.g. 1080 gives 918); height wraps the content.
                // Set in onStart, once the dialog window exists.
                setLayout((ScreenUtils.getScreenWidth() * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                // A transparent window background leaves only the layout's own background visible.
                setBackgroundDrawableResource(R.color.transparent)
            }
        }
    }
}
