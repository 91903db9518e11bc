/*
 * Shows the user's locally stored sticker groups in a vertical list and lets them open or delete a
 * group. The view model loads the data, and the adapter is filled with one item per group.
 * Deletion goes through a confirm dialog, which calls back into onDeleteClicked: the row is
 * removed from the adapter first, then the view model deletes the group from storage. The EventBus
 * subscription lasts from onCreateView to onDestroyView, so reload events that arrive while the
 * view exists refresh the list.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerConfirmDeleteDialogFragment
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.FragmentStickerMineBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

class StickerMineFragment : Fragment(), StickerConfirmDeleteDialogFragment.StickerConfirmDeleteCallback {

    companion object {
        fun newInstance(): StickerMineFragment {
            return StickerMineFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; mBinding throws if it is read outside
     * that window.
     */
    private var _binding: FragmentStickerMineBinding? = null
    private val mBinding get() = _binding!!
    /**
     * Scoped to this fragment, so the same view model survives configuration changes.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[StickerMineViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Paired with unregister in onDestroyView, so events never reach a fragment whose binding
        // is null.
        EventBus.getDefault().register(this)
        _binding = FragmentStickerMineBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * Called by the confirm dialog with the position it was shown for; if the fragment has no
     * context, neither the row nor the stored group is touched.
     */
    override fun onDeleteClicked(info: StickerGroupInfo, position: Int) {
        context?.let { c ->
            (mBinding.rvStickerMine.adapter as StickerMineAdapter).removeAt(position)
            mViewModel.deleteSticker(c, info)
        }
    }

    private fun initData() {
        loadLocalStickerData()
    }

    private fun initView() {
        mBinding.rvStickerMine.apply {
            context?.let {
                layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                val callback = StickerItemTouchHelper()
                ItemTouchHelper(callback).attachToRecyclerView(this)
                addItemDecoration(
                    ColorDividerItemDecoration(
                        ContextCompat.getColor(it, R.color.divider_color),
                        resources.getDimensionPixelSize(R.dimen.dp_1),
                        0,
                        0
                    )
                )
                // Starts with an empty base URL and list; loadLocalStickerData fills both after
                // initView returns.
                adapter = StickerMineAdapter("", ArrayList(), object : StickerMineAdapter.OnStickerMineClickListener {
                    override fun onStickerClick(
                        baseUrl: String,
                        item: StickerMineAdapter.StickerAdapterItem,
                        position: Int
                    ) {
                        (activity as StickerListActivity).startStickerDetailPage(baseUrl, item.info)
                    }

                    override fun onStickerDeleteClick(
                        item: StickerMineAdapter.StickerAdapterItem,
                        position: Int
                    ) {
                        // The last remaining group cannot be deleted: with itemCount 1 a warning
                        // toast is shown instead of the dialog.
                        if ((this@apply.adapter?.itemCount ?: 0) > 1) {
                            StickerConfirmDeleteDialogFragment.show(childFragmentManager, item.info, position)
                        } else {
                            Toast.makeText(it, R.string.warn_delete_sticker, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }

    /**
     * If loadLocalData returns null, the adapter keeps whatever it showed before.
     */
    private fun loadLocalStickerData() {
        context?.let { c ->
            mViewModel.loadLocalData(c)?.let { data ->
                (mBinding.rvStickerMine.adapter as StickerMineAdapter).apply {
                    updateBaseUrl(data.baseUrl)
                    setNewData(data.groups.map { StickerMineAdapter.StickerAdapterItem(it) })
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    /**
     * Runs on the main thread because it touches the adapter. Only events with isDownloaded set
     * trigger a full reload; all other events are ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLocalStickerInfoEvent(event: UpdateLocalStickerInfoEvent) {
        if (event.isDownloaded) {
            loadLocalStickerData()
        }
    }
}
