/*
 * Hosts an emoji picker inside a parent fragment and passes picks and deletions up to that parent.
 * Callers create it through newInstance, which puts the accent color in the arguments.
 * onCreateView inflates the binding, onViewCreated adds an EmojiSelectView to its root, and
 * onDestroyView releases the binding.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.emoji

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.databinding.FragmentEmojiPanelBinding
import xyz.fenvaria.messenger.shared.emoji.view.EmojiSelectView
import xyz.fenvaria.messenger.shared.util.listener.EmojiSelectedListener

class EmojiPanelFragment : Fragment() {

    companion object {

        private const val EXTRA_COLOR = "color"

        /**
         * The color goes in the arguments bundle rather than a field, so it is restored when the
         * system recreates the fragment.
         */
        fun newInstance(color: Int): EmojiPanelFragment {
            val fragment = EmojiPanelFragment()
            val bundle = Bundle().apply {
                putInt(EXTRA_COLOR, color)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentEmojiPanelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val mBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEmojiPanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding a destroyed view tree while it
        // stays alive, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        context?.let {
            // The Settings accent is used only when arguments is null; a bundle without the color
            // key makes getInt return 0.
            mBinding.root.addView(
                EmojiSelectView(
                    it,
                    arguments?.getInt(EXTRA_COLOR) ?: Settings.mainColorSet.colorAccent,
                    object : EmojiSelectedListener {
                        // Both callbacks look up the parent when the event fires; if there is no
                        // parent, or it does not implement ApplyEmojiCallback, the event is
                        // dropped.
                        override fun onEmojiSelected(text: String) {
                            (parentFragment as? DigitalMediaPanelView.ApplyEmojiCallback)?.onApplyEmoji(text)
                        }

                        override fun onDeleteEmoji() {
                            (parentFragment as? DigitalMediaPanelView.ApplyEmojiCallback)?.onDeleteEmoji()
                        }
                    },
                    false
                )
            )
        }
    }

    private fun initData() {

    }
}
