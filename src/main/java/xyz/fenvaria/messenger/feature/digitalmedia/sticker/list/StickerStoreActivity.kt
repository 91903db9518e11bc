/*
 * Shows the sticker store as a vertical list on a screen of its own. onCreate sets the layout
 * before initView runs. initView wires the back button, creates a StickerStoreAdapter that reports
 * item clicks back to this activity, and attaches it to the list with a vertical
 * LinearLayoutManager.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStoreAdapter
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo

class StickerStoreActivity : AppCompatActivity(), StickerStoreAdapter.OnStickerItemClickListener {

    /**
     * Each view is found lazily on first use, so none of them may be read before setContentView
     * has run.
     */
    private val tvStickerStoreTitle: TextView by lazy { findViewById(R.id.tv_sticker_store_title) }

    private val ivStickerStoreSort: ImageView by lazy { findViewById(R.id.iv_sticker_store_sort) }

    private val rvStickerStoreView: RecyclerView by lazy { findViewById(R.id.rv_sticker_store) }

    /**
     * Created in initView and null before it; the same instance is kept as the list's adapter.
     */
    private var stickerStoreAdapter: StickerStoreAdapter? = null

    /**
     * Must run after setContentView, because every lookup here, including the lazy ones, searches
     * the inflated layout.
     */
    private fun initView() {
        // Back button
        findViewById<View>(R.id.iv_sticker_store_back).setOnClickListener { onBackClicked(this) }

        // Sort button
        ivStickerStoreSort.setOnClickListener { ignoreClick(it) }

        // Recycler view
        stickerStoreAdapter = StickerStoreAdapter(this)

        // layout manager
        rvStickerStoreView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Set adapter
        rvStickerStoreView.adapter = stickerStoreAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sticker_store)
        initView()
    }

    override fun onStickerItemClicked(stickerModel: StickerGroupInfo) {
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, StickerStoreActivity::class.java))
        }

        private fun ignoreClick(view: View) {
            // Do nothing
        }

        private fun onBackClicked(activity: StickerStoreActivity) {
            // Back closes only this screen, so the user returns to whatever started it.
            activity.finish()
        }
    }
}
