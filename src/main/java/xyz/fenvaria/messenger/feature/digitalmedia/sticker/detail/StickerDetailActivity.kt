/*
 * Hosts a sticker-group detail screen by placing a StickerDetailFragment in a container layout.
 * Callers build the launch intent through the companion helpers, passing a base URL plus either a
 * full StickerGroupInfo parcelable or only a group GUID. onCreate sets up edge-to-edge drawing and
 * the layout, then initView reads those extras and picks the matching fragment factory.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.ActivityContainerBinding

class StickerDetailActivity : BaseAppActivity() {

    companion object {
        /** Arguments for basic information. */
        private const val EXTRA_BASE_URL = "base_url"

        /** Resource group global unique identifier. */
        private const val EXTRA_STICKER_GROUP_GUID = "sticker_group_guid"

        /** Resources group information. */
        private const val EXTRA_STICKER_GROUP_INFO = "sticker_group_info"

        /**
         * Puts the full group info in the intent, so the fragment receives it directly; `start`
         * with group info reuses this intent.
         */
        fun createStartIntent(
            context: Context,
            baseUrl: String, info: StickerGroupInfo
        ): Intent {
            return Intent(context, StickerDetailActivity::class.java)
                .putExtra(EXTRA_BASE_URL, baseUrl)
                .putExtra(EXTRA_STICKER_GROUP_INFO, info)
        }

        @JvmStatic
        fun start(context: Context, baseUrl: String, groupGuid: String) {
            context.startActivity(
                Intent(context, StickerDetailActivity::class.java)
                    .putExtra(EXTRA_BASE_URL, baseUrl)
                    .putExtra(EXTRA_STICKER_GROUP_GUID, groupGuid)
            )
        }

        @JvmStatic
        fun start(
            context: Context,
            baseUrl: String, info: StickerGroupInfo
        ) {
            context.startActivity(createStartIntent(context, baseUrl, info))
        }
    }

    /**
     * Lazy, so the layout is inflated on first use in onCreate, after super.onCreate has run.
     */
    private val mBinding by lazy {
        ActivityContainerBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Modify the status bar style.
        enableEdgeToEdge(
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        setContentView(mBinding.root)

        initView()
        initData()
    }

    private fun initView() {
        val baseUrl = intent?.getStringExtra(EXTRA_BASE_URL) ?: ""
        val groupInfo = intent?.getParcelableExtra<StickerGroupInfo>(EXTRA_STICKER_GROUP_INFO)
        // Group info takes priority; the GUID is read only when it is absent, and a missing GUID
        // or base URL becomes an empty string.
        val fragment = if (groupInfo == null) {
            StickerDetailFragment.newInstance(
                baseUrl,
                intent?.getStringExtra(EXTRA_STICKER_GROUP_GUID) ?: ""
            )
        } else {
            StickerDetailFragment.newInstance(
                baseUrl,
                groupInfo
            )
        }
        // replace swaps out any fragment already held in fcv_container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fcv_container, fragment)
            .commit()
    }

    private fun initData() {

    }
}
