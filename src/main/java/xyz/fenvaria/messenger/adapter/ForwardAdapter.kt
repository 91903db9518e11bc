/*
 * Serves two pages, each a full-size ListView created in code. Binding loads the targets on the IO
 * dispatcher within the activity's lifecycle scope. Page 0 loads the stored conversations; page 1
 * loads the contacts that have a number, each turned into a bare Conversation with only a title
 * and a number. Back on the main thread, the results fill the ListView with plain text rows, and a
 * tap sends the target to the activity's forwardClicked.
 */
package xyz.fenvaria.messenger.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.listener.MessageForwardClickedListener

/**
 * The two pages of the forward screen: page 0 lists the conversations, page 1 the contacts. A tap
 * hands the target, as a conversation, to the activity.
 */
class ForwardAdapter<T>(private val activity: T) : RecyclerView.Adapter<ForwardAdapter.PageHolder>()
        where T : FragmentActivity, T : MessageForwardClickedListener {

    class PageHolder(val listView: ListView) : RecyclerView.ViewHolder(listView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val listView = ListView(parent.context)
        listView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(listView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val listView = holder.listView
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Any position other than 0 loads contacts; getItemCount limits positions to 0 and 1.
            val targets: List<Conversation> = if (position == 0) {
                DataSource.getAllConversationsAsList(activity)
            } else {
                ContactUtils.queryContacts(activity, DataSource)
                    .filter { !it.phoneNumber.isNullOrEmpty() }
                    .map { contact ->
                        Conversation().apply {
                            title = contact.name ?: contact.phoneNumber
                            phoneNumbers = contact.phoneNumber
                        }
                    }
            }
            // The ListView and its adapter are set only on the main thread.
            withContext(Dispatchers.Main) {
                listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1,
                    targets.map { it.title ?: it.phoneNumbers ?: "" })
                listView.onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, index: Int, _: Long ->
                    activity.forwardClicked(targets[index])
                }
            }
        }
    }

    override fun getItemCount(): Int = 2
}
