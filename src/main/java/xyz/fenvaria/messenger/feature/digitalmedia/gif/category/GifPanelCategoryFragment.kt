/*
 * Reads its category from the arguments, builds a three-column grid in code, and asks a
 * GifPanelCategoryViewModel scoped to this fragment for that category's GIFs. A success sets the
 * adapter's base URL and fills the grid; a failure shows a toast. A tap builds the GIF's full URI
 * and passes it to the parent fragment.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.category

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.feature.digitalmedia.gif.GifPanelPictureAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.GifTagItemInfo

/** One GIF category page: its GIFs in a grid; a tap hands the GIF to the GIF panel. */
class GifPanelCategoryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment must be made by newInstance; without that argument the cast throws.
        val tag = requireArguments().getSerializable(EXTRA_TAG) as GifTagItemInfo
        // The base URL is empty until the first result arrives. The URI of a picked GIF is the
        // base URL followed by its item URL, sent as "image/gif". It is dropped when the parent is
        // not an ApplyImageCallback.
        val adapter = GifPanelPictureAdapter("", mutableListOf()) { baseUrl, item, _ ->
            (parentFragment as? DigitalMediaPanelView.ApplyImageCallback)?.onApplyImage(Uri.parse(baseUrl + item.info.url), "image/gif")
        }
        val grid = RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
        }
        // The search key is the tag's searchterm, or else its name, or else an empty string. A new
        // view makes a new request, and the view model cancels the earlier one.
        ViewModelProvider(this)[GifPanelCategoryViewModel::class.java].requestGifs(tag.searchterm ?: tag.name ?: "", { baseUrl, items ->
            adapter.baseUrl = baseUrl
            adapter.setNewData(items.map { GifPanelPictureAdapter.PictureAdapterItem(it) })
        }, {
            // The failure may come after the fragment is detached, when there is no context and no
            // toast.
            context?.let { Toast.makeText(it, R.string.network_error, Toast.LENGTH_SHORT).show() }
        })
        return grid
    }

    companion object {
        private const val EXTRA_TAG = "gif_tag"

        fun newInstance(tag: GifTagItemInfo) = GifPanelCategoryFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_TAG, tag) }
        }
    }
}
