/*
 * Feeds the GIF category ViewPager2 one GifPanelCategoryFragment per tag, so page position indexes
 * straight into the tag list.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.main

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.gif.category.GifPanelCategoryFragment
import xyz.fenvaria.messenger.shared.data.pojo.GifTagItemInfo

class GifPanelCategoryFragmentAdapter(
    fragment: Fragment,
    private val mItems: List<GifTagItemInfo>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        // ViewPager2 asks only for positions from 0 below getItemCount, so this index stays inside
        // mItems.
        return GifPanelCategoryFragment.newInstance(mItems[position])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }
}
