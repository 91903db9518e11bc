/*
 * Restyles the list of a framework PreferenceFragment once its view exists: it finds the standard
 * list view, paints its background and divider from app colors and sets the divider height through
 * DensityUtil. Subclasses get this by extending the class and calling super.onViewCreated.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceFragment
import android.view.View
import android.widget.ListView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.util.DensityUtil

abstract class MaterialPreferenceFragment : PreferenceFragment() {
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the layout lacks a ListView with the standard list id.
        val listView = view.findViewById<View>(android.R.id.list) as ListView
        listView.setBackgroundColor(resources.getColor(R.color.drawerBackground))
        listView.divider = ColorDrawable(
            resources.getColor(R.color.background)
        )
        listView.dividerHeight = DensityUtil.toDp(activity, 1)
    }
}
