/*
 * Serves pages and tab titles from two parallel lists that callers fill. The titles list needs an
 * entry for every fragment position, or getPageTitle throws IndexOutOfBoundsException.
 */
package app.autoreply

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 0) {
    val fragments = ArrayList<androidx.fragment.app.Fragment>()
    val titles = ArrayList<String>()

    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
