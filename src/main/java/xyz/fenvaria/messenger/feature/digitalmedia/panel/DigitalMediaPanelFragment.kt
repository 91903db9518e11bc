/*
 * Builds the module strip and a ViewPager2 with three fixed pages, and keeps the two in step. A
 * strip tap sets the page, and a page change moves the strip's mark. The search icon opens
 * DigitalMediaSearchDialogFragment as a child, so that dialog's parentFragment is this fragment.
 * What a page or the search picks reaches the callbacks here, which pass it on to the parent
 * fragment, or else the activity.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.panel

import app.click.ArgsClickRouter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import xyz.fenvaria.messenger.feature.digitalmedia.emoji.EmojiPanelFragment
import xyz.fenvaria.messenger.feature.digitalmedia.gif.main.GifPanelFragment
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchDialogFragment
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelFragment
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.databinding.FragmentDigitalMediaPanelBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener

/**
 * The panel's pages (emoji, GIF, stickers) with their module strip and a GIF search; what a page
 * picks is handed on to the host of the panel.
 */
class DigitalMediaPanelFragment : Fragment(), DigitalMediaPanelView.ApplyEmojiCallback, DigitalMediaPanelView.ApplyImageCallback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDigitalMediaPanelBinding.inflate(inflater, container, false)
        // The order of names must match the page positions in createFragment: 0 emoji, 1 GIF, 2
        // stickers. The strip position is used directly as the page index.
        val modules = DigitalMediaPanelModuleAdapter(
            listOf(getString(R.string.emoji), getString(R.string.gif), getString(R.string.stickers)),
            object : OnItemClickListener<String> {
                override fun onItemClick(item: String, position: Int) {
                    // false switches pages without the sliding animation.
                    binding.vpDigitalMediaPanel.setCurrentItem(position, false)
                }
            })
        binding.rvDigitalMediaPanelModule.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvDigitalMediaPanelModule.adapter = modules
        // Swiping is off, so pages change only through the strip.
        binding.vpDigitalMediaPanel.isUserInputEnabled = false
        binding.vpDigitalMediaPanel.adapter = object : FragmentStateAdapter(this) {
            // This must stay equal to the number of names in the strip.
            override fun getItemCount() = 3

            override fun createFragment(position: Int): Fragment = when (position) {
                // The emoji page gets the accent colour in use when it is created; a later colour
                // change does not reach a page already made.
                0 -> EmojiPanelFragment.newInstance(Settings.mainColorSet.colorAccent)
                1 -> GifPanelFragment.newInstance()
                else -> StickerPanelFragment.newInstance()
            }
        }
        binding.vpDigitalMediaPanel.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs for strip taps too, so updateSelectedItem is called a second time with the same
            // position; that only rebinds that row again.
            override fun onPageSelected(position: Int) = modules.updateSelectedItem(position)
        })
        binding.ivDigitalMediaPanelSearch.setOnClickListener(ArgsClickRouter(this, binding, 8))
        return binding.root
    }

    /**
     * A parent fragment wins over the activity, so inside another fragment the activity is never
     * asked.
     */
    private fun host(): Any? = parentFragment ?: activity

    /**
     * These three callbacks only pass the event on; it is dropped when the host does not implement
     * the matching interface.
     */
    override fun onApplyEmoji(text: String) {
        (host() as? DigitalMediaPanelView.ApplyEmojiCallback)?.onApplyEmoji(text)
    }

    override fun onDeleteEmoji() {
        (host() as? DigitalMediaPanelView.ApplyEmojiCallback)?.onDeleteEmoji()
    }

    override fun onApplyImage(uri: Uri, mimeType: String) {
        (host() as? DigitalMediaPanelView.ApplyImageCallback)?.onApplyImage(uri, mimeType)
    }

    companion object {
        fun newInstance() = DigitalMediaPanelFragment()

        /** The search icon opens the GIF search. */
        @JvmStatic
        fun onPanelViewClicked(fragment: DigitalMediaPanelFragment, binding: FragmentDigitalMediaPanelBinding, view: View) {
            // Any other view passed here is ignored.
            if (view == binding.ivDigitalMediaPanelSearch) {
                // Shown through childFragmentManager, so the dialog's getParentFragment is this
                // fragment and its picked GIF reaches onApplyImage.
                DigitalMediaSearchDialogFragment().show(fragment.childFragmentManager, "DigitalMediaSearchDialogFragment")
            }
        }
    }
}
