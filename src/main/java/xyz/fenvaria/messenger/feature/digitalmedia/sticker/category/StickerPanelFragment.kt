/*
 * Builds a four-column grid of sticker file paths and refills it whenever the event bus reports
 * that local sticker info changed or a sticker was used. The view model prepares the local sticker
 * info. The fragment keeps only the groups whose files are on the device and turns each of their
 * stickers into a path. A tapped path goes to the parent fragment as a file Uri. Bus registration
 * runs from onCreateView to onDestroyView, so events that come while there is no view are not
 * delivered here.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.event.UseStickerInfoEvent
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener
import xyz.fenvaria.messenger.shared.util.FileUtils
import java.io.File

/**
 * The sticker page of the compose panel: the stickers of the user's groups (the built-in ones
 * unpacked on first use) and a cell that opens the sticker store; a tap hands the sticker to the
 * panel.
 */
class StickerPanelFragment : Fragment() {
    private lateinit var mAdapter: StickerPanelContentAdapter
    private val mViewModel by lazy { ViewModelProvider(this)[StickerPanelViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A tap reaches the panel only if the parent fragment implements ApplyImageCallback;
        // otherwise nothing happens. The trailing lambda serves the store cell and opens the
        // sticker list screen.
        mAdapter = StickerPanelContentAdapter(object : OnItemClickListener<String> {
            override fun onItemClick(item: String, position: Int) {
                (parentFragment as? DigitalMediaPanelView.ApplyImageCallback)?.onApplyImage(Uri.fromFile(File(item)), "image/png")
            }
        }) { StickerListActivity.start(requireContext()) }
        EventBus.getDefault().register(this)
        loadStickers()
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = mAdapter
        }
    }

    private fun loadStickers() {
        val context = requireContext().applicationContext
        // With null info the group list is empty, so flatMap never runs and info!! is never
        // reached. Two downloaded groups of 8 and 12 stickers give 20 paths, in group order.
        mViewModel.preHandleLocalData(context) { info ->
            mAdapter.setNewData(info?.groups.orEmpty().filter { FileUtils.isStickerGroupDownloaded(context, it.guid) }
                .flatMap { group -> group.stickers.map { FileUtils.getStickerPath(context, info!!.baseUrl, group, it) } })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLocalStickerInfoEvent(event: UpdateLocalStickerInfoEvent) {
        loadStickers()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUseStickerInfoEvent(event: UseStickerInfoEvent) {
        loadStickers()
    }

    companion object {
        fun newInstance() = StickerPanelFragment()
    }
}
