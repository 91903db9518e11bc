/*
 * Shows the user's auto-reply messages in a list where one message is the selected reply and the
 * others can be added, edited or deleted. initView builds the list and routes adapter callbacks;
 * initData fills it from the view model's autoReplies LiveData and restores the saved selection.
 * Inserts, updates and deletes run on the IO dispatcher through DataSource, then switch to Main to
 * change the adapter or show a failure toast. Adding a message reloads the whole list through the
 * view model, while editing and deleting change only the adapter.
 */
package xyz.fenvaria.messenger.feature.autoreply.message

import app.click.ViewClickRouter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.autoreply.AutoReplyMessageAdapter

import dialog.AutoReplyEditDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import analytics.Analytics

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.api.entity.AutoReplyBody
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.AutoReply
import xyz.fenvaria.messenger.shared.databinding.ActivityAutoReplyMessageBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

/**
 * Implements the edit dialog's Listener, so confirmed add and edit dialogs call back into
 * onConfirmAddAutoReplyMessage and onConfirmEditAutoReplyMessage here.
 */
class AutoReplyMessageActivity : BaseAppActivity(), AutoReplyEditDialog.Listener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val mBinding by lazy { ActivityAutoReplyMessageBinding.inflate(layoutInflater) }

    /**
     * Obtained from ViewModelProvider, so the same view model instance is kept across
     * configuration changes of this activity.
     */
    private val mViewModel by lazy { ViewModelProvider(this)[AutoReplyMessageViewModel::class.java] }

    companion object {
        /** Back closes the page; Edit/Done switches the list's edit mode. */
        @JvmStatic
        fun onAutoReplyViewClicked(activity: AutoReplyMessageActivity, view: View) {
            activity.mBinding.run {
                // Any view other than the Edit/Done text finishes the activity, so only the back
                // icon should be routed here besides the edit toggle.
                if (view.id != R.id.tv_auto_reply_message_edit) {
                    activity.finish()
                    return
                }
                (rvAutoReplyMessage.adapter as AutoReplyMessageAdapter).toggleEditMode()
                // Reads editMode after the toggle, so the label shows Done while editing and Edit
                // otherwise.
                tvAutoReplyMessageEdit.setText(
                    if ((rvAutoReplyMessage.adapter as AutoReplyMessageAdapter).editMode) {
                        R.string.done
                    } else {
                        R.string.edit
                    }
                )
            }
        }

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AutoReplyMessageActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
        setContentView(mBinding.root)

        // initView must run first: the observer registered in initData casts the list's adapter,
        // which exists only after initView sets it.
        initView()
        initData()
    }

    private fun initView() {
        mBinding.run {
            ivAutoReplyMessageBack.setOnClickListener(ViewClickRouter(this@AutoReplyMessageActivity, 20))
            tvAutoReplyMessageEdit.setOnClickListener(ViewClickRouter(this@AutoReplyMessageActivity, 20))
            rvAutoReplyMessage.apply {
                layoutManager = LinearLayoutManager(this@AutoReplyMessageActivity, LinearLayoutManager.VERTICAL, false)
                // Turning off change animations stops rows from cross-fading when selectPosition
                // or updateResponse rebinds them.
                getItemAnimator()?.let { it as? SimpleItemAnimator }?.supportsChangeAnimations = false
                addItemDecoration(
                    ColorDividerItemDecoration(
                        ContextCompat.getColor(this@AutoReplyMessageActivity, R.color.selectedBackground),
                        resources.getDimensionPixelSize(R.dimen.dp_1),
                        0,
                        resources.getDimensionPixelSize(R.dimen.dp_16)
                    )
                )
                // The adapter starts empty and is filled when the autoReplies observer fires.
                adapter =
                    AutoReplyMessageAdapter(
                        emptyList(),
                        true,
                        object : AutoReplyMessageAdapter.MessageActionListener {
                            override fun onDeleteItem(item: AutoReplyMessageAdapter.MessageItem, position: Int) {
                                // Passes the RecyclerView itself so the deletion result can be
                                // applied to its adapter.
                                deleteAutoReplyMessage(this@apply, item)
                            }

                            override fun onEditItem(item: AutoReplyMessageAdapter.MessageItem, position: Int) {
                                AutoReplyEditDialog.showEditDialog(
                                    this@AutoReplyMessageActivity,
                                    item.autoReply.id,
                                    item.autoReply.response
                                )
                                Analytics.getInstance().sendEvent("CLK_EditAutoReplyMessageContent", null)
                            }

                            override fun onSelectItem(item: AutoReplyMessageAdapter.MessageItem, position: Int) {
                                (rvAutoReplyMessage.adapter as AutoReplyMessageAdapter).selectPosition(
                                    position
                                )
                                // Persists the newly selected message id through the view model
                                // after the adapter has marked the row.
                                mViewModel.updateSelectedAutoReplyMessageId(
                                    this@AutoReplyMessageActivity,
                                    item.autoReply.id
                                )
                                Analytics.getInstance().sendEvent("CLK_ChangeAutoReplyMessage", null)
                            }

                            override fun onAddMessage() {
                                // The list holds at most 5 messages: with 5 already shown, tapping
                                // add only shows a warning toast and no dialog.
                                if ((rvAutoReplyMessage.adapter as AutoReplyMessageAdapter).messageCount >= 5) {
                                    showToast(R.string.warn_max_auto_reply_message_count)
                                } else {
                                    AutoReplyEditDialog.showAddDialog(this@AutoReplyMessageActivity)
                                    Analytics.getInstance().sendEvent("CLK_AddANewAutoReply", null)
                                }
                            }
                        })
            }
        }
    }

    private fun deleteAutoReplyMessage(
        recyclerView: RecyclerView,
        item: AutoReplyMessageAdapter.MessageItem
    ) {
        // The database delete runs off the main thread; only the row count is carried back to
        // Main, where the adapter is changed.
        lifecycleScope.launch(Dispatchers.IO) {
            val row = DataSource.deleteAutoReply(this@AutoReplyMessageActivity, item.autoReply.id, false)
            withContext(Dispatchers.Main) {
                // A positive row count means the delete took effect; zero or less leaves the list
                // unchanged and shows the failure toast.
                if (row > 0) {
                    val adapter = recyclerView.adapter as AutoReplyMessageAdapter
                    val position = adapter.removeById(item.autoReply.id)
                    // removeById returns -1 when the id is no longer in the list, and then the
                    // selection is left alone. Otherwise the previous row is selected, e.g.
                    // removing index 3 selects index 2. Removing index 0 selects the row that
                    // moved up into index 0.
                    if (position != -1) {
                        // Move the selection to a neighbour of the removed message
                        val newSelectedPosition = if (position > 0) {
                            position - 1
                        } else {
                            0
                        }
                        (recyclerView.adapter as AutoReplyMessageAdapter)
                            .selectPosition(newSelectedPosition)
                        (recyclerView.adapter as AutoReplyMessageAdapter)
                            .getSelectedItem()?.let { selectedItem ->
                                mViewModel.updateSelectedAutoReplyMessageId(
                                    this@AutoReplyMessageActivity,
                                    selectedItem.autoReply.id
                                )
                            }
                    }
                } else {
                    Toast.makeText(this@AutoReplyMessageActivity, R.string.failed_to_save, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // This event is sent as soon as the delete is launched, before the database result is
        // known, so it is also sent for failed deletes.
        Analytics.getInstance().sendEvent("CLK_DeleteAutoReplyMessage", null)
    }

    private fun initData() {
        mViewModel.autoReplies.observe(this@AutoReplyMessageActivity) {
            (mBinding.rvAutoReplyMessage.adapter as AutoReplyMessageAdapter).let { adapter ->
                adapter.setNewData(it.map { AutoReplyMessageAdapter.MessageItem(it) })
                // The stored id decides which row is selected after every reload; an id of zero or
                // less means no selection has been saved yet.
                val messageId = Settings.autoReplyModeDriveMessageId
                // Without a stored message, the first one becomes the selected message
                if (messageId <= 0L) {
                    adapter.selectPosition(0)
                    adapter.getSelectedItem()?.let {
                        mViewModel.updateSelectedAutoReplyMessageId(
                            this@AutoReplyMessageActivity, it.autoReply.id
                        )
                    }
                } else {
                    // A stored id is applied only to the adapter here and is not written back,
                    // since it already came from Settings.
                    adapter.selectById(messageId)
                }
            }
        }
        // Requested after the observer is registered, so the loaded messages reach the adapter.
        mViewModel.requestDrivingModelMessages(this@AutoReplyMessageActivity)
    }

    override fun getTopBar(): View {
        // Hands the top bar view to BaseAppActivity, which calls onUpdateTopBarBgColor for it.
        return mBinding.llAutoReplyMessageTopBar
    }

    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)
        // The insets helper is refreshed before the content colours are changed.
        windowInsetHelper.refresh()
        // -1 is the colour int for opaque white, applied to the back icon, the title and the Edit
        // text.
        mBinding.ivAutoReplyMessageBack.setColorFilter(-1)
        mBinding.tvAutoReplyMessageTitle.setTextColor(-1)
        mBinding.tvAutoReplyMessageEdit.setTextColor(-1)
    }

    override fun onConfirmAddAutoReplyMessage(message: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            // A new message is inserted with id 0L and the current auto-reply mode type from
            // Settings, so it belongs to the mode currently in use.
            val row = DataSource.insertAutoReply(
                this@AutoReplyMessageActivity,
                AutoReply(
                    AutoReplyBody(
                        0L,
                        Settings.currentAutoReplyModeType,
                        "",
                        message
                    )
                ),
                false
            )
            withContext(Dispatchers.Main) {
                // On success the list is reloaded from the data source rather than patched, and
                // the observer then reapplies the stored selection.
                if (row > 0L) {
                    mViewModel.requestDrivingModelMessages(this@AutoReplyMessageActivity)
                } else {
                    Toast.makeText(this@AutoReplyMessageActivity, R.string.failed_to_save, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    override fun onConfirmEditAutoReplyMessage(id: Long, message: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The update reuses the row's id and takes the mode type from Settings, so the stored
            // type is the current one rather than the type read earlier.
            val row = DataSource.updateAutoReply(
                this@AutoReplyMessageActivity,
                AutoReply(
                    AutoReplyBody(
                        id,
                        Settings.currentAutoReplyModeType,
                        "",
                        message
                    )
                ),
                false
            )
            withContext(Dispatchers.Main) {
                // Only the edited row's text is patched in the adapter, so the list order and the
                // selection stay as they were.
                if (row > 0) {
                    (mBinding.rvAutoReplyMessage.adapter as AutoReplyMessageAdapter).updateResponse(id, message)
                } else {
                    Toast.makeText(this@AutoReplyMessageActivity, R.string.failed_to_save, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}
