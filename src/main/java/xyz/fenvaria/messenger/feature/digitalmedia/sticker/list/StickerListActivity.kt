/*
 * Hosts two tabbed sticker pages in a ViewPager2 and opens the sticker detail screen for a chosen
 * group. onCreate sets the content view, wires the back button, the pager adapter and the tab
 * titles, and then registers the result launcher that startStickerDetailPage uses later. When the
 * detail screen returns RESULT_OK, this screen finishes as well.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import analytics.Analytics
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.ActivityStickerListBinding

class StickerListActivity : BaseAppActivity() {
    /**
     * Inflated on first access, so getTopBar and onCreate both read the same binding instance.
     */
    private val mBinding: ActivityStickerListBinding by lazy { ActivityStickerListBinding.inflate(layoutInflater) }

    /**
     * Registered in onCreate, before the activity is started, as the Activity Result API requires.
     * It is null until then.
     */
    private var mStartStickerDetailLauncher: ActivityResultLauncher<Intent>? = null

    override fun getTopBar(): View = mBinding.llStickerListTopBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContentView(mBinding.root)

        initView()
        initData()
    }

    private fun initData() {
        mStartStickerDetailLauncher =
            registerForActivityResult(StartActivityForResult()) { onStickerDetailResult(this, it) }
    }

    private fun initView() {
        mBinding.ivStickerListBack.setOnClickListener { onBackClicked(this, it) }

        // The titles are indexed by tab position and must follow the adapter's page order: 0 is
        // the store and 1 is the user's own stickers.
        val titles = arrayOf(
            getString(R.string.title_all_stickers),
            getString(R.string.title_my_stickers)
        )
        mBinding.vpStickerListModule.run {
            adapter = StickerListModuleFragmentAdapter(this@StickerListActivity)
        }
        TabLayoutMediator(mBinding.tlStickerListModule, mBinding.vpStickerListModule) { tab, position ->
            setTabTitle(titles, tab, position)
        }.attach()
    }

    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)

        windowInsetHelper.refresh()

        // The back icon and the title turn white whatever colour the bar is given.
        mBinding.ivStickerListBack.setColorFilter(Color.WHITE)
        mBinding.tvStickerListTitle.setTextColor(Color.WHITE)
    }

    fun startStickerDetailPage(baseUrl: String, info: StickerGroupInfo) {
        // If the launcher has not been registered yet, the call is skipped and nothing opens.
        mStartStickerDetailLauncher?.launch(StickerDetailActivity.createStartIntent(this, baseUrl, info), null)
    }

    companion object {
        private fun setTabTitle(titles: Array<String>, tab: TabLayout.Tab, position: Int) {
            tab.setText(titles[position])
        }

        @JvmStatic
        fun start(context: Context) {
            // The analytics event is sent on every call, before the activity starts.
            Analytics.getInstance().sendEvent("CLK_EnterStickerStore", null)
            context.startActivity(Intent(context, StickerListActivity::class.java))
        }

        private fun onStickerDetailResult(activity: StickerListActivity, result: ActivityResult) {
            // Any other result code, such as a cancelled detail screen, leaves this list open.
            when (result.resultCode) {
                RESULT_OK -> {
                    activity.finish()
                }
            }
        }

        private fun onBackClicked(activity: StickerListActivity, view: View) {
            activity.finish()
        }
    }
}
