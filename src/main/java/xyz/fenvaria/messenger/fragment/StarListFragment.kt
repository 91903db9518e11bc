/*
 * Shows the user's starred messages in a vertical list that is loaded once when the view is
 * created, switching between the list and an empty placeholder. Tapping a star and leaving the
 * screen both pass through an interstitial-ad gate: it records the scene, skips the ad for pro
 * licenses or when the helper declines, and otherwise runs the follow-up step from the ad
 * callbacks. The adapter reports deletions back through onStarDelete, which re-reads the adapter's
 * list to set visibility. The host activity is cast to MessengerActivity.
 */
package xyz.fenvaria.messenger.fragment

import interstitial.InterstitialAdHelper
import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import license.LicenseManager
import java.util.ArrayList
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.adapter.StarAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.listener.StarClickedListener

/**
 * Fragment for displaying a list of starred messages
 */
class StarListFragment : Fragment(), StarClickedListener {

    var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    var empty: View? = null

    var adapter: StarAdapter? = null

    private var starredList: ArrayList<Message>? = null

    /**
     * The activity is read on first access and then kept, so a first read before the fragment is
     * attached keeps null for good.
     */
    internal val fragmentActivity: FragmentActivity? by lazy { activity }

    /**
     * Must run after rootView is inflated, because every lookup here dereferences it.
     */
    private fun initView() {
        recyclerView = rootView!!.findViewById(R.id.rv_star_list)
        empty = rootView!!.findViewById(R.id.empty_view)

        val layoutManager = LinearLayoutManager(rootView!!.context, LinearLayoutManager.VERTICAL, false)

        recyclerView!!.layoutManager = layoutManager
        adapter = StarAdapter(activity as MessengerActivity)
        adapter!!.setListener(this)
        recyclerView!!.adapter = adapter

        // The list is read only here, once per view creation; later visibility changes come only
        // from onStarDelete.
        starredList = DataSource.getStarredMessageAsList(rootView!!.context) as ArrayList<Message>

        // With no starred messages, setData is never called and only the placeholder is shown.
        if (starredList!!.isNotEmpty()) {
            adapter!!.setData(starredList!!)
            empty!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        } else {
            empty!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }
    }

    /**
     * The safe cast means that with any other host activity nothing happens, including the return
     * navigation.
     */
    private fun showExitInterstitialAdIfNeeded() {
        val messengerActivity = activity as? MessengerActivity

        // The lambda parameter shadows the fragment's activity property, so calls below go to the
        // cast MessengerActivity.
        messengerActivity?.also { activity->
            AdsManager.getInstance().trackEnterScene(AdType.Interstitial, "I_SidebarReturnHome")
            if (!LicenseManager.getInstance(messengerActivity).isPro() && InterstitialAdHelper.shouldShow(messengerActivity, "I_SidebarReturnHome")) {
                InterstitialAdHelper.show(messengerActivity, "I_SidebarReturnHome", object : InterstitialAdHelper.ShowCallback {
                    override fun onAdShowed() {
                        Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
                        // The return runs as soon as the ad shows, and again from onAdClosed when
                        // isComplete is false.
                        activity.handleReturnStarredListPage()
                    }

                    override fun onAdClosed(isComplete: Boolean) {
                        Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
                        if (!isComplete) {
                            activity.handleReturnStarredListPage()
                        }
                    }
                })
            } else {
                AdsManager.getInstance().trackAdNotShown(AdType.Interstitial, "I_SidebarReturnHome", "should_not_show")
                activity.handleReturnStarredListPage()
            }
        }
    }

    /**
     * Same gate as the exit path, but for opening a message, with the follow-up passed in as
     * completeAction.
     */
    private fun showStartMessageDetailPageInterstitialAdIfNeeded(completeAction: () -> Unit) {
        activity?.also { activity->
            AdsManager.getInstance().trackEnterScene(AdType.Interstitial, "I_ViewStarredMessage")
            if (!LicenseManager.getInstance(activity).isPro() && InterstitialAdHelper.shouldShow(activity, "I_ViewStarredMessage")) {
                InterstitialAdHelper.show(activity, "I_ViewStarredMessage", object : InterstitialAdHelper.ShowCallback {
                    override fun onAdShowed() {
                        Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
                        completeAction.invoke()
                    }

                    override fun onAdClosed(isComplete: Boolean) {
                        Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
                        if (!isComplete) {
                            completeAction.invoke()
                        }
                    }
                })
            } else {
                AdsManager.getInstance().trackAdNotShown(AdType.Interstitial, "I_ViewStarredMessage", "should_not_show")
                completeAction.invoke()
            }
        }
    }

    /**
     * Back handling depends on the ad gate, so the page only returns once that flow calls
     * handleReturnStarredListPage.
     */
    fun handleBackPressedEvent() {
        showExitInterstitialAdIfNeeded()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, so the fragment manager can add the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_star_list, container, false)

        initView()

        Analytics.getInstance().sendEvent("ACT_EnterStarredMessage", null)

        return rootView!!
    }

    override fun onStarClicked(message: Message) {
        // The detail fragment is built inside the action, so it opens only when the gate runs it.
        showStartMessageDetailPageInterstitialAdIfNeeded {
            val fragment = StarMessageDetailFragment()
            fragment.setMessage(message)
            // The class's simple name is passed as the tag.
            fragment.showSafely(activity, StarMessageDetailFragment::class.simpleName)
            Analytics.getInstance().sendEvent("CLK_ViewStarredMsgDetail", null)
        }
    }

    override fun onStarDelete() {
        Analytics.getInstance().sendEvent("CLK_RemoveStarred", null)
        // Reads the adapter's list, which holds the current items after a removal, rather than the
        // starredList loaded in initView.
        if (adapter!!.starList!!.isEmpty()) {
            empty!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        } else {
            empty!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * @return a new instance of this class
         */
        fun newInstance(): StarListFragment {
            return StarListFragment()
        }

    }

}
