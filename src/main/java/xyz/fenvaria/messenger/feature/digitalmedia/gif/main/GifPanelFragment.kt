/*
 * Hosts the GIF panel, which is a horizontal strip of category tabs above a ViewPager2 with one
 * page per category. When the view is created, initView links the strip and the pager so each
 * follows the other. initData then asks GifPanelViewModel for the tag list and fills both from the
 * same tags, so a tab position and a page position name the same tag. Applied images are passed up
 * to the parent fragment.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.main

import analytics.Analytics
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import xyz.fenvaria.messenger.feature.digitalmedia.gif.category.GifPanelCategoryAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.databinding.FragmentGifPanelBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

class GifPanelFragment :
    Fragment(),
    DigitalMediaPanelView.ApplyImageCallback {

    private var _binding: FragmentGifPanelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val mBinding: FragmentGifPanelBinding
        get() = _binding!!

    /**
     * Scoped to this fragment, so the same instance is returned across configuration changes until
     * the fragment is finished.
     */
    private val mViewModel: GifPanelViewModel by lazy { ViewModelProvider(this)[GifPanelViewModel::class.java] }

    private fun initView() {
        with(mBinding) {
            vpGifPanelCategory.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                // Keeps the tab strip in step with swipes by highlighting the tab for the new page
                // and scrolling the strip to it.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Analytics.getInstance().sendEvent("CLK_ChangeGifCategory", null)
                    (rvGifPanelCategory.adapter as? GifPanelCategoryAdapter)?.updateSelectedItem(
                        position
                    )
                    rvGifPanelCategory.smoothScrollToPosition(position)
                }
            })
            rvGifPanelCategory.context?.let { context ->
                rvGifPanelCategory.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                (rvGifPanelCategory.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
                    false
                val margin = rvGifPanelCategory.resources.getDimensionPixelSize(R.dimen.dp_8)
                val itemDecoration =
                    ColorDividerItemDecoration(
                        0,
                        margin,
                        1,
                        0
                    )
                rvGifPanelCategory.addItemDecoration(itemDecoration)
                val adapter = GifPanelCategoryAdapter(
                    mutableListOf(),
                    object : OnItemClickListener<GifPanelCategoryAdapter.CategoryAdapterItem> {
                        override fun onItemClick(
                            item: GifPanelCategoryAdapter.CategoryAdapterItem,
                            position: Int
                        ) {
                            Analytics.getInstance().sendEvent("CLK_ChangeGifCategory", null)
                            // Tab i and page i come from the same tag list; moving the pager also
                            // fires onPageSelected, which updates the highlight.
                            vpGifPanelCategory.setCurrentItem(position)
                        }
                    }
                )
                rvGifPanelCategory.adapter = adapter
            }
        }
    }

    private fun initData() {
        // Both callbacks run on the main thread because the ViewModel posts them there; the hard
        // cast below relies on initView having installed the tab adapter first.
        context?.let {
            mViewModel.requestGifTags(it, { gifTagInfo ->
                mBinding.vpGifPanelCategory.adapter =
                    GifPanelCategoryFragmentAdapter(this, gifTagInfo.tags)
                val adapter = (mBinding.rvGifPanelCategory.adapter as GifPanelCategoryAdapter)
                adapter.setNewData(gifTagInfo.tags.map { tag ->
                    GifPanelCategoryAdapter.CategoryAdapterItem(
                        tag
                    )
                })
            }, {
                Toast.makeText(it, R.string.network_error, Toast.LENGTH_SHORT)
                    .show()
            })
        }
    }

    /**
     * Forwarded to the parent fragment if it implements the callback; otherwise the image is
     * dropped.
     */
    override fun onApplyImage(uri: Uri, mimeType: String) {
        (parentFragment as? DigitalMediaPanelView.ApplyImageCallback)?.onApplyImage(uri, mimeType)
    }

    /**
     * No extras are supplied, and GifPanelViewModel is created through its no-argument
     * constructor.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGifPanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initData, since the tag result casts the strip adapter that
        // initView sets.
        initView()
        initData()
    }

    companion object {
        fun newInstance(): GifPanelFragment {
            return GifPanelFragment()
        }
    }
}
