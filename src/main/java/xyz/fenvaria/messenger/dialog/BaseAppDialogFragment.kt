/*
 * Base dialog fragment that splits setup into steps for subclasses. generateView supplies the view
 * in onCreateView; then initView and initData run in that order from onViewCreated, once the view
 * exists. The showDialog overloads show the dialog only when it is safe to commit the transaction:
 * the activity must be alive, the manager's state unsaved, and no fragment may already hold the
 * tag. The showToast overloads do nothing while the fragment has no context.
 */
package xyz.fenvaria.messenger.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

abstract class BaseAppDialogFragment : DialogFragment() {

    /**
     * A null return leaves the fragment without a view, and then onViewCreated, with initView and
     * initData, is never called.
     */
    abstract fun generateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return generateView(inflater, container, savedInstanceState)
    }

    abstract fun initView()
    abstract fun initData()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data loading can rely on views that are already bound.
        initView()
        initData()
    }

    fun showDialog(activity: FragmentActivity, tag: String) {
        // Skips show when the activity is finishing or destroyed; committing the transaction then
        // would fail or add a fragment that is never seen.
        if (!activity.isFinishing) {
            if (!activity.isDestroyed) {
                show(activity.supportFragmentManager, tag)
            }
        }
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // A fragment already under this tag blocks a second copy, so repeated calls show at most
        // one dialog per tag.
        val dialog = fragmentManager.findFragmentByTag(tag)
        if (dialog == null) {
            // show commits with commit(), which throws IllegalStateException once state is saved,
            // so the call is skipped instead. isAdded stops this same instance from being added
            // twice.
            if (!fragmentManager.isStateSaved) {
                if (!isAdded && !isStateSaved) {
                    show(fragmentManager, tag)

                }
            }
        }
    }

    fun showToast(text: String) {
        // The context is null while the fragment is detached; the toast is then dropped without an
        // error.
        val context: Context? = context
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(stringId: Int) {
        val context: Context? = context
        if (context != null) {
            Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show()
        }
    }
}
