/*
 * Base for AndroidX preference screens: it gives subclasses a findPreference that never returns
 * null and paints the list background once the view exists. HelpAndFeedbackFragment relies on
 * both.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import xyz.fenvaria.messenger.R

abstract class MaterialPreferenceFragmentCompat : PreferenceFragmentCompat() {

    /**
     * The !! turns a missing key into a NullPointerException, so subclasses get a non-null
     * Preference or fail during setup.
     */
    fun findPreference(key: String): Preference = findPreference<Preference>(key)!!

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read only after super.onViewCreated, so the inherited view is already in
        // place.
        val listView = listView
        listView.setBackgroundColor(resources.getColor(R.color.drawerBackground))
    }
}
