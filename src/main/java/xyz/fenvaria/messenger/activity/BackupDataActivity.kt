/*
 * Runs a backup and restore screen. The start button and the restore confirmation each launch a
 * BackupHelper job on the IO dispatcher and pass this activity in as the BackupProgressListener.
 * Through that listener the job reports onBackupMax, onProgressUpdate and progressFinish.
 * onBackupMax sets the bar's max to twice the item count, and delayShowProgress then animates from
 * the count up to that max on the main Handler. After a restore the animation ends by posting
 * ConversationListUpdateEvent; after a backup it stores and shows the backup time.
 * BackupHelper.setBackupStatus(2) is called on failure, when the animation ends and in onPause.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.ActivityBackupDataBinding
import xyz.fenvaria.messenger.dialog.BackupListDialog
import xyz.fenvaria.messenger.shared.data.BackupFile
import xyz.fenvaria.messenger.shared.util.backup.BackupHelper
import xyz.fenvaria.messenger.shared.util.listener.BackupProgressListener
import xyz.fenvaria.messenger.utils.ToastUtils
import helper.ConversationFileHelper
import event.ConversationListUpdateEvent
import bus.EventBusProvider

class BackupDataActivity : BaseAppActivity(), BackupListDialog.OnBackupFileListener,
    BackupProgressListener {

    /**
     * Set in onCreate; the listener callbacks use safe calls, while click handlers and the
     * animation use !!, so they rely on onCreate having run.
     */
    private var mBackupDataBinding: ActivityBackupDataBinding? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BackupDataActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created with no Looper argument during construction, so it posts to the main thread; it runs
     * every animation step, and onPause clears it.
     */
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        mBackupDataBinding = ActivityBackupDataBinding.inflate(layoutInflater)
        // initView runs after this because its listeners dereference the binding with !!.
        setContentView(mBackupDataBinding!!.getRoot())
        initView()
    }

    /**
     * Called by the base class after it paints the toolbar; it refreshes insets and tints the back
     * icon and title white.
     */
    override fun onUpdateTopBarBgColor(bgColor: Int) {
        super.onUpdateTopBarBgColor(bgColor)
        windowInsetHelper.refresh()
        mBackupDataBinding?.ivBackupDataBack?.setColorFilter(Color.WHITE)
        mBackupDataBinding?.tvBackupDataTitle?.setTextColor(Color.WHITE)
    }

    private fun initView() {
        mBackupDataBinding!!.ivBackupDataBack.setOnClickListener { finish() }

        // isBackupRunning blocks a second job; the upload row and dotted line are shown before the
        // launch so the progress views are visible when callbacks arrive.
        mBackupDataBinding!!.llBackupStartBtn.setOnClickListener { v: View? ->
            val isRunning = BackupHelper.isBackupRunning()
            if (isRunning) {
                ToastUtils.makeToast(this, this.getString(R.string.backing_up))
                return@setOnClickListener
            }
            mBackupDataBinding!!.llBackupUpload.visibility = View.VISIBLE
            mBackupDataBinding!!.flDottedLine.visibility = View.VISIBLE
            mBackupDataBinding!!.tvBackupStartTitle.text =
                this.getString(R.string.backup_messages)
            mBackupDataBinding!!.ivBackupIcon.setImageResource(R.drawable.ic_backup_upload)
            // lifecycleScope cancels this coroutine when the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                BackupHelper.backupMessage(this@BackupDataActivity, this@BackupDataActivity)
            }
        }
        // This activity implements BackupListDialog.OnBackupFileListener, whose onRestore shows
        // the restore confirmation.
        mBackupDataBinding!!.llBackupRestoreBtn.setOnClickListener { v: View? ->
            val fragment: ThinkDialogFragment = BackupListDialog.newInstance()
            fragment.showSafely(
                this,
                fragment.javaClass.simpleName
            )
        }
    }

    /**
     * The percentage is drawn against the doubled max set in onBackupMax, not against 100.
     */
    override fun onProgressUpdate(percentage: Int) {
        mBackupDataBinding?.apply {
            pbBackupProgress.visibility = View.VISIBLE
            pbBackupProgress.progress = percentage
        }

    }

    override fun onBackupMax(max: Int) {
        mBackupDataBinding?.apply {
            pbBackupProgress.visibility = View.VISIBLE
            tvBackupFinish.visibility = View.GONE
            // For example, 300 items gives a max of 600, so progressFinish(…, 300) animates the
            // remaining half from 300 to 600.
            pbBackupProgress.max = max * 2
        }
    }

    override fun progressFinish(isRestore: Boolean, message: Int) {
        // A negative count is a failed backup: no finished state and no backup time.
        if (message < 0) {
            mBackupDataBinding?.apply {
                pbBackupProgress.visibility = View.GONE
                llBackupUpload.visibility = View.GONE
                flDottedLine.visibility = View.GONE
            }
            ToastUtils.makeToast(this, getString(R.string.failed_to_save))
            BackupHelper.setBackupStatus(2)
            return
        }
        // The non-negative count becomes both the animation's start point and half its target.
        delayShowProgress(isRestore, message)
    }

    // Steps the progress bar from the message count up to its max, then shows the finished state
    private fun delayShowProgress(isRestore: Boolean, total: Int) {
        // Step size grows with the count: with total 300, add is 7, so 43 steps of 40 ms reach
        // 601, and ProgressBar clamps that to max 600; with total 0 the loop ends on its first
        // run.
        val add = total / 50 + 1
        // IntRef lets the anonymous Runnable keep a mutable counter across its reposts.
        val pro = Ref.IntRef().apply {
            element = total
        }
        handler.post(object : Runnable {
            override fun run() {
                if (pro.element < total * 2) {
                    pro.element += add
                    mBackupDataBinding!!.pbBackupProgress.progress = pro.element
                    // The Runnable reposts itself, so each step schedules the next until the
                    // target is reached.
                    handler.postDelayed(this, 40)
                } else {
                    mBackupDataBinding?.apply {
                        pbBackupProgress.visibility = View.GONE
                        tvBackupFinish.visibility = View.VISIBLE
                    }
                    mBackupDataBinding!!.llBackupUpload.visibility = View.GONE
                    mBackupDataBinding!!.flDottedLine.visibility = View.GONE
                    if (isRestore) {
                        // A restore changes conversations, so listeners of this event can reload
                        // the list.
                        EventBusProvider.getDefault().post(ConversationListUpdateEvent())
                    } else {
                        val context: Context = this@BackupDataActivity
                        val currentTimeMillis = System.currentTimeMillis()
                        // apply() writes asynchronously; the label below is read back through
                        // ConversationFileHelper, and 0 is shown as never.
                        val editor = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()
                        if (editor != null) {
                            editor.putLong("latest_backup_timestamp", currentTimeMillis)
                            editor.apply()
                        }
                        val lastBackupTimestamp = ConversationFileHelper.getLatestBackupTimestamp(this@BackupDataActivity)
                        if (lastBackupTimestamp == 0L) {
                            mBackupDataBinding!!.tvBackupTimestamp.text =
                                getString(R.string.repeat_never)
                        } else {
                            mBackupDataBinding!!.tvBackupTimestamp.text =
                                BackupHelper.getDetailedTimestamp(
                                    this@BackupDataActivity,
                                    ConversationFileHelper.getLatestBackupTimestamp(
                                        this@BackupDataActivity
                                    )
                                )
                        }
                    }
                    // The same status value is set after a failure and in onPause.
                    BackupHelper.setBackupStatus(2)
                }
            }
        })
    }

    public override fun onPause() {
        super.onPause()
        // Runs on every pause, even if no job is running.
        BackupHelper.setBackupStatus(2)
        // This drops any pending animation step. If the activity pauses mid-animation, the
        // finished state, the timestamp write and the ConversationListUpdateEvent are never reached.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Hands the toolbar row to the base class, which colors it and the status bar.
     */
    override fun getTopBar(): View? {
        return mBackupDataBinding?.llBackupToolbar
    }

    /**
     * Refreshes the last-backup label each time the screen becomes visible, for example after
     * coming back to it.
     */
    override fun onStart() {
        super.onStart()
        val lastBackupTimestamp = ConversationFileHelper.getLatestBackupTimestamp(this@BackupDataActivity)
        if (lastBackupTimestamp == 0L) {
            mBackupDataBinding!!.tvBackupTimestamp.text =
                getString(R.string.repeat_never)
        } else {
            mBackupDataBinding!!.tvBackupTimestamp.text =
                BackupHelper.getDetailedTimestamp(
                    this@BackupDataActivity,
                    ConversationFileHelper.getLatestBackupTimestamp(
                        this@BackupDataActivity
                    )
                )
        }
    }

    /**
     * Builds a confirmation dialog; only its positive button starts performRestore with the chosen
     * file's path, after the same running check and with the header switched to restore mode.
     */
    override fun onRestore(backupFile: BackupFile) {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_confirm_backup, null)
        builder.setView(dialogView)
        builder.setPositiveButton(R.string.restore_btn) { dialog: DialogInterface?, which: Int ->
            val isRunning = BackupHelper.isBackupRunning()
            if (isRunning) {
                ToastUtils.makeToast(this, this.getString(R.string.restoring))
                return@setPositiveButton
            }
            mBackupDataBinding!!.tvBackupStartTitle.text = this.getString(R.string.restore_from_backup)
            mBackupDataBinding!!.llBackupUpload.visibility = View.VISIBLE
            mBackupDataBinding!!.flDottedLine.visibility = View.VISIBLE
            mBackupDataBinding!!.ivBackupIcon.setImageResource(R.drawable.ic_backup_restore)
            lifecycleScope.launch(Dispatchers.IO) {
                BackupHelper.performRestore(this@BackupDataActivity, backupFile.path, this@BackupDataActivity)
            }
        }
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.text_cancel, null)
        builder.show()
    }
}
