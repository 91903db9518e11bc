/*
 * Serves as the main page that MessageOneApplication reports. onInitView wires the top bar buttons
 * and builds a four-column bottom module grid whose first entry ends up selected. onModifyToolbar
 * swaps the top bar and the toolbar when edit mode changes, and onShowMultiSelector hides the grid
 * during multi-selection. Each onResume replaces resumeJob with a fresh background run of
 * checkMessageDefaultSmsApp.
 */
package com.welvelix.messageone.feature.main

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.ads.ActionDispatcher
import app.autoreply.MainBottomModuleAdapter
import app.ads.debug.DispatchClickListener
import delegate.SnoozeDelegate
import app.ui.actions.ActionClickListener
import app.util.CommonUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.main.MainNavigationController
import xyz.fenvaria.messenger.activity.main.SnoozeController
import xyz.fenvaria.messenger.fragment.conversation.ConversationMultiHelper

class AppMainActivity : MessengerActivity(), ConversationMultiHelper.ConversationMultiSelectorCallback {

    /**
     * Set from the top bar's more button in onInitView; it stays null if the layout lacks that
     * view.
     */
    private var moreView: View? = null

    /**
     * Resolved once on first use and cached, so the first access must come after the layout is
     * inflated.
     */
    private val rvBottomModule by lazy { findViewById<RecyclerView>(xyz.fenvaria.messenger.R.id.rv_messenger_bottom_module) }

    /**
     * Holds the coroutine started by the latest onResume, so that the next onResume can cancel it
     * before starting another.
     */
    var resumeJob: Job? = null

    override fun onInitView() {
        if (resources.getBoolean(xyz.fenvaria.messenger.shared.R.bool.is_tablet)) {
            findViewById<View>(xyz.fenvaria.messenger.R.id.ll_conversation_top_bar_search)?.setOnClickListener {
                handleQuickSearchClick(false)
            }
        }
        vConversationTopBar = findViewById(xyz.fenvaria.messenger.R.id.ll_conversation_top_bar)
        moreView = findViewById<View>(xyz.fenvaria.messenger.R.id.iv_conversation_top_bar_more).also {
            it?.setOnClickListener {
                openEditMode()
            }
        }
        findViewById<AppCompatImageView>(xyz.fenvaria.messenger.R.id.iv_conversation_top_bar_navigation).setOnClickListener {
            toggleDrawer()
        }
        findViewById<View>(xyz.fenvaria.messenger.R.id.iv_conversation_top_bar_pro).setOnClickListener(ActionClickListener(this, 6))
        findViewById<View>(xyz.fenvaria.messenger.R.id.iv_conversation_top_bar_search).setOnClickListener(
            DispatchClickListener(this, 6)
        )

        rvBottomModule.apply {
            // Four columns match the four module items added below, so they sit in one row.
            layoutManager =  GridLayoutManager(this@AppMainActivity, 4)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            val moduleItems = mutableListOf<MainBottomModuleAdapter.ModuleItem>()
            moduleItems.add(MainBottomModuleAdapter.ModuleItem(xyz.fenvaria.messenger.R.drawable.selector_main_bottom_module_conversation, xyz.fenvaria.messenger.R.string.message, true))
            moduleItems.add(MainBottomModuleAdapter.ModuleItem( xyz.fenvaria.messenger.R.drawable.ic_vector_module_contact, xyz.fenvaria.messenger.shared.R.string.contact, false))
            moduleItems.add(MainBottomModuleAdapter.ModuleItem(xyz.fenvaria.messenger.R.drawable.ic_vector_module_social, xyz.fenvaria.messenger.R.string.social, false))
            moduleItems.add(MainBottomModuleAdapter.ModuleItem(xyz.fenvaria.messenger.R.drawable.ic_vector_module_block,  xyz.fenvaria.messenger.R.string.block, false))

            val moduleAdapter = MainBottomModuleAdapter(moduleItems, ActionDispatcher(this@AppMainActivity, 13))
            adapter = moduleAdapter
            // select the first module once the adapter is attached
            moduleAdapter.apply {
                // Moves the selection to DEFAULT_POSITION unless the list is empty or the
                // selection is already there. With selectedPosition 2, item 2 is cleared and
                // redrawn, item 0 is marked and redrawn, and selectedPosition becomes 0. A value
                // out of range, such as -1, skips the clearing step.
                if (modules.size > 0 && selectedPosition != DEFAULT_POSITION) {
                    if (selectedPosition >= 0 && selectedPosition < modules.size) {
                        modules[selectedPosition].selected = false
                        notifyItemChanged(selectedPosition)
                    }
                    modules[DEFAULT_POSITION]?.let {
                        it.selected = true
                        notifyItemChanged(DEFAULT_POSITION)
                    }
                    selectedPosition = DEFAULT_POSITION
                }
            }
        }
    }

    override fun onModifyToolbar(editMode: Boolean) {

        setSupportActionBar(toolbar)
        // Without an action bar none of the changes below can be applied, so the method stops
        // here.
        val supportActionBar = (supportActionBar ?: return)

        // When the pin_drawer resource is true, the toolbar is left unchanged in both modes.
        if (resources.getBoolean(sms.messenger.mms.text.messaging.sns.R.bool.pin_drawer)) {
            return
        }

        // Edit mode shows the toolbar with a close icon and hides the top bar; normal mode
        // reverses this, uses the menu icon and sets a title.
        if (editMode) {
            toolbar.visibility = View.VISIBLE
            vConversationTopBar?.visibility = View.GONE
            supportActionBar.setHomeAsUpIndicator(xyz.fenvaria.messenger.shared.R.drawable.ic_close)
        } else {
            toolbar.visibility = View.GONE
            vConversationTopBar?.visibility = View.VISIBLE
            supportActionBar.setHomeAsUpIndicator(xyz.fenvaria.messenger.shared.R.drawable.ic_menu)

            // The app title is used when no item is selected or when the conversation item is
            // selected; any other item supplies its own title. The !! calls rely on each lookup
            // returning the same item as the null check.
            if (navController.getSelectedNavigationItem() != null) {
                if (navController.getSelectedNavigationItem()!!.getItemId() == xyz.fenvaria.messenger.shared.R.id.drawer_conversation) {
                    toolbar.setTitle(getString(xyz.fenvaria.messenger.shared.R.string.app_title))
                } else {
                    toolbar.title = navController.getSelectedNavigationItem()!!.getTitle()
                }
            } else {
                toolbar.setTitle(getString(xyz.fenvaria.messenger.shared.R.string.app_title))
            }
        }

        toolbar.setBackgroundColor(Color.BLACK)

        invalidateOptionsMenu()

        supportActionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun onShowMultiSelector(show: Boolean) {
        // The bottom module grid is hidden while the multi selector shows and is restored when it
        // closes.
        rvBottomModule.setVisibility(if (!show) View.VISIBLE else View.GONE)
    }

    override fun onInitData() {
    }

    override fun onResume() {
        super.onResume()
        resumeJob?.cancel()
        // The check runs on the IO dispatcher in lifecycleScope, so it is also cancelled when the
        // activity is destroyed.
        resumeJob = this.lifecycleScope.launch(Dispatchers.IO) {
           checkMessageDefaultSmsApp()
        }
    }

    override fun getInflatedViewId(): Int {
        return sms.messenger.mms.text.messaging.sns.R.layout.activity_app_main
    }

    override fun generateMainNavigationController(): MainNavigationController {
        return MainNavigationController(this, CommonUtils)
    }

    override fun generateSnoozeController(): SnoozeController {
        return SnoozeController(this, SnoozeDelegate())
    }

    companion object {
        /**
         * Index of the first module item, the conversation entry, which onInitView selects.
         */
        const val DEFAULT_POSITION = 0
    }

}
