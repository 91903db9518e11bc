/*
 * Requests the store's sticker groups from BaseStickerViewModel each time the view is created and
 * fills a vertical list with them; a failed request only shows a toast. A tapped group opens the
 * detail page through the host activity, together with the adapter's current base url. Download
 * and local-info events redraw the existing rows without asking the service again.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.BaseStickerViewModel
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.event.DownloadStickerEvent
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent

/** The "All stickers" tab: the groups the sticker service offers; a tap opens one. */
class StickerStoreFragment : Fragment() {
    private val mViewModel by lazy { ViewModelProvider(this)[BaseStickerViewModel::class.java] }
    /**
     * Built with the fragment rather than the view, so a recreated view shows the earlier rows
     * until the new request answers. The click lambda reads mAdapter only when a row is tapped,
     * after it is set.
     */
    private val mAdapter: StickerStoreAdapter = StickerStoreAdapter { group ->
        (activity as? StickerListActivity)?.startStickerDetailPage(mAdapter.baseUrl, group)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        EventBus.getDefault().register(this)
        loadGroups()
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    private fun loadGroups() {
        mViewModel.requestStoreGroups { info ->
            if (info == null) {
                // The response may arrive after the fragment is detached, so the toast is shown
                // only while a context exists.
                context?.let { Toast.makeText(it, R.string.network_error, Toast.LENGTH_SHORT).show() }
            } else {
                mAdapter.setData(info.baseUrl, info.groups)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadStickerEvent(event: DownloadStickerEvent) {
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLocalStickerInfoEvent(event: UpdateLocalStickerInfoEvent) {
        mAdapter.notifyDataSetChanged()
    }

    companion object {
        fun newInstance() = StickerStoreFragment()
    }
}
