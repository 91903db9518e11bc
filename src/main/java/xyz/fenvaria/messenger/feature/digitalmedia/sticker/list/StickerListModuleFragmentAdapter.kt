/*
 * Supplies the two pages of the sticker list pager: position 0 builds the store page and every
 * other position builds the user's own stickers page. The count of 2 must match the two tab titles
 * set in StickerListActivity.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerMineFragment
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStoreFragment

class StickerListModuleFragmentAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            StickerStoreFragment.newInstance()
        } else {
            StickerMineFragment.newInstance()
        }
    }
}
