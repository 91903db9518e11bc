/*
 * Routes clicks from many screens through one listener, choosing the action from the integer type.
 * Type 0 switches the main screen's bottom tab. Type 1 stores that the user declined the
 * number-location option and then closes the dialog. Types 2 to 6, and any other value, pass the
 * click to static handlers on the matching activity, adapter or holder. Because target and
 * argument are cast according to type, each type must be built with the matching pair of objects,
 * or the cast throws ClassCastException.
 */
package app.autoreply

import app.ads.ActionDispatcher
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import androidx.fragment.app.FragmentManager
import com.welvelix.messageone.feature.main.AppMainActivity
import com.welvelix.social.main.ui.activity.SocialMainActivity
import sms.messenger.mms.text.messaging.sns.R
import analytics.Analytics
import xyz.fenvaria.messenger.activity.BlockActivity
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.adapter.QuickResponseAdapter
import xyz.fenvaria.messenger.adapter.search.SearchCategoryAdapter
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothAdapter
import xyz.fenvaria.messenger.feature.contact.ContactActivity
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerMineAdapter
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.shared.adapter.QuickMessagePopupEditAdapter
import configdialog.ConfigDialogFragment

/**
 * 通用点击监听器
 */
class ActionClickListener(val target: Any, val argument: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) {
            val adapter = target as MainBottomModuleAdapter
            val holder = argument as MainBottomModuleAdapter.ModuleViewHolder
            // The position is read when the click happens, so it reflects later moves. It is -1
            // while the holder is being removed, and the range check below rejects that.
            val itemPosition = holder.bindingAdapterPosition
            if (itemPosition >= 0 && itemPosition < adapter.modules.size) {
                val module = adapter.modules[itemPosition]
                if (module != null) {
                    // The activity is reached by casting the adapter's listener to
                    // ActionDispatcher and that dispatcher's target to AppMainActivity; either
                    // cast throws if the adapter is wired to something else.
                    val activity = (adapter.listener as ActionDispatcher).target as AppMainActivity
                    // The page is picked from the position alone, not from the module: for
                    // example, position 2 gives "social", and any position above 3 falls back to
                    // "conversation".
                    val page: String = when (itemPosition) {
                        0 -> "conversation"
                        1 -> "contact"
                        2 -> "social"
                        3 -> "block"
                        else -> "conversation"
                    }
                    // Nothing is sent or started once the activity is finishing or destroyed.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        Analytics.getInstance().sendEvent(
                            "CLK_ChangePageTab",
                            hashMapOf<String, Any>(Pair("page", page))
                        )
                        val fm: FragmentManager = activity.supportFragmentManager
                        // A transaction is begun for every page, but only the conversation branch
                        // adds operations to it; the other pages start an activity and commit an
                        // empty transaction.
                        val ft = fm.beginTransaction()

                        when (page) {
                            "conversation" -> {
                                // The fragment cached on navController is reused, so repeated taps
                                // show one instance instead of adding new ones to the container.
                                var fragment: ConversationListFragment? = activity.navController.conversationListFragment
                                if (fragment != null) {
                                    ft.show(fragment)
                                }
                                if (null == fragment) {
                                    fragment = ConversationListFragment.newInstance()
                                    ft.add(R.id.conversation_list_container, fragment)
                                    // Caching the new instance sends the next tap down the show()
                                    // path.
                                    activity.navController.conversationListFragment = fragment
                                }
                                // This is read back from navController, which by now holds either
                                // the existing fragment or the one just created.
                                activity.navController.currentFragment = activity.navController.conversationListFragment
                                activity.toolbar.setTitle(activity.getString(R.string.app_name))
                            }
                            "contact" -> {
                                ContactActivity.start(activity)
                            }
                            "social" -> {
                                Analytics.getInstance().sendEvent("ACT_EnterSocial", null)
                                activity.startActivity(Intent(activity, SocialMainActivity::class.java))
                            }
                            "block" -> {
                                Analytics.getInstance().sendEvent(
                                    "ACT_EnterBlacklist",
                                    hashMapOf<String, Any>(Pair("source", "main_page_tab"))
                                )
                                BlockActivity.start(activity)
                            }
                        }
                        // commit() is asynchronous, so the show or add takes effect on a later
                        // pass of the main thread.
                        ft.commit()
                    }
                }
            }
        } else if (type == 1) {
            val view = target as View
            val dialog: ConfigDialogFragment = argument as ConfigDialogFragment
            // apply() writes the flag asynchronously, so the dialog can close without waiting for
            // the disk.
            val sharedPrefs: SharedPreferences? = view.context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor? = sharedPrefs?.edit()
            if (null != editor) {
                editor.putBoolean("user_cancel_use_number_location", true)
                editor.apply()
            }
            // Unlike dismiss(), this dismisses even after the host's state has been saved.
            dialog.dismissAllowingStateLoss()
        } else if (type == 2) {
            // The nullable String argument is passed through unchanged.
            MessengerActivity.onDefaultSmsBannerClick(target as MessengerActivity, argument as String?, v)
        } else if (type == 3) {
            // Argument order differs between branches: types 3, 5 and 6 take the holder as target
            // and the adapter as argument, while type 4 and the fallback take them the other way
            // round.
            QuickResponseAdapter.QuickResponseItemViewHolder.onItemViewClick(
                target as QuickResponseAdapter.QuickResponseItemViewHolder,
                argument as QuickResponseAdapter,
                v
            )
        } else if (type == 4) {
            SearchCategoryAdapter.SearchCategoryViewHolder.onItemViewClick(
                target as SearchCategoryAdapter,
                argument as SearchCategoryAdapter.SearchCategoryViewHolder,
                v
            )
        } else if (type == 5) {
            CarBluetoothAdapter.onItemViewClick(
                target as CarBluetoothAdapter.CarBluetoothViewHolder,
                argument as CarBluetoothAdapter,
                v
            )
        } else if (type == 6) {
            StickerMineAdapter.onItemViewClick(
                target as StickerMineAdapter.StickerViewHolder,
                argument as StickerMineAdapter,
                v
            )
        } else {
            // Any type outside 0–6 lands here.
            QuickMessagePopupEditAdapter.QuickMessagePopupEditViewHolder.onItemViewClick(
                target as QuickMessagePopupEditAdapter,
                argument as QuickMessagePopupEditAdapter.QuickMessagePopupEditViewHolder,
                v
            )
        }
    }
}
