/*
 * Shows the chat theme settings page, either for all chats (conversation id -1) or for one
 * conversation, with a live preview fragment that follows every change. When the view is created
 * it builds the thumbnail and toggle lists. An IO coroutine then loads the current topic
 * background info, extracts the bundled template zip into files/template/global the first time,
 * writes default.json when the current info has no uuid, and reads and sorts every JSON template
 * into adapter items. On the main thread it then fills the horizontal template list and the
 * thumbnails. currentTopicBackgroundInfo is the shared state: loading, template selection and
 * BackgroundUpdatedEvent overwrite it, and the thumbnails and the launched settings activities
 * read it.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import app.listeners2.FragmentActionRunnable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import background.ConversationBackgroundHelper
import com.facebook.internal.e_2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.welvelix.common.ui.thinklist.ThinkList
import com.welvelix.common.ui.thinklist.ToggleItemView
import com.welvelix.message.common.model.BubbleColorCustomize
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo
import com.welvelix.message.common.model.ConversationTemplateBackgroundInfo
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity
import app.background.events.BackgroundChangedEvent
import app.background.events.BackgroundUpdatedEvent
import helper.ConversationFileHelper
import app.autoreply.BackgroundTemplateAdapter
import thinkitem.ThinkItem
import thinkitem.ThinkListAdapter
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.util.HashMap
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.dialog.FontSizeDialog
import xyz.fenvaria.messenger.feature.bubble.activity.MessageBubbleSettingActivity
import xyz.fenvaria.messenger.fragment.MessageListPreviewFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme
import xyz.fenvaria.messenger.shared.util.ColorUtils
import xyz.fenvaria.messenger.shared.view.ThinkListThumbnailItemView

/**
 * Acts as its own listener for three kinds of callbacks: plain list item clicks, toggle switches
 * and template selection. Each callback dispatches on the ITEM_ID constants below or on the
 * adapter item it receives.
 */
class ThemeSettingFragment: Fragment(), ThinkItem.OnThinkItemClickListener, ToggleItemView.OnToggleButtonClickListener,
    BackgroundTemplateAdapter.OnTemplateItemSelectedListener{
    companion object {
        private const val TAG = "ThemeSettingFragment"

        // 前排项目类型
        const val ITEM_ID_CONVERSATION_BG_SETTINGS = 0x01
        /**
         * These ids are passed to the list item views and come back as itemId in onThinkItemClick
         * and afterToggleButtonSwitched, so each one must stay unique across both lists.
         */
        const val ITEM_ID_BUBBLE_TYPE = 0x02
        const val ITEM_ID_FONT_SIZE = 0x03
        const val ITEM_ID_TIMESTAMP = 0x04
        const val ITEM_ID_SHOW_QUICK_ENTRY = 0x05
        const val ITEM_ID_NEED_SHOW_NAVIGATION_COLOR = 0x06

        const val EXTRA_CONVERSATION_ID = "conversation_id"

        /**
         * The default -1L selects global mode. The id is stored in the arguments so that
         * onCreateView can read it back after the fragment is recreated.
         */
        fun newInstance(conversationId: Long = -1L): ThemeSettingFragment {
            return ThemeSettingFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_CONVERSATION_ID, conversationId)
                }
            }
        }

        /** Half a second after a font size or timestamp change: the settings are read again and the preview shows them. */
        @JvmStatic
        fun forceUpdateFontSizePreview(fragment: ThemeSettingFragment) {
            // getActivity()!! throws if the fragment is detached when this runs, so the caller
            // must only invoke it while the fragment is attached.
            Settings.forceUpdate(fragment.getActivity()!!)
            fragment.fragment?.updateView()
        }
    }

    // 会话ID，传入时区分具体会话
    private var mConversationId: Long = -1L
    /**
     * Preview of the message list. It is recreated in onCreateView, placed into R.id.preview in
     * onStart, and fed the selected topic info whenever a template is picked.
     */
    var fragment: MessageListPreviewFragment? = null
    private var rvTemplate: RecyclerView? = null
    private var templateAdapter: BackgroundTemplateAdapter? = null
    /**
     * Current theme for this page: a conversation's own info, the global info, or whatever was
     * selected or announced last. It is null until the loading coroutine has run, and both
     * thumbnail updaters clear their thumbnail while it is null.
     */
    private var currentTopicBackgroundInfo: ConversationTopicBackgroundInfo ?= null
    var rootView: View? = null
    /**
     * Created in fillChatThemeList. They are kept as fields because the thumbnail updaters and the
     * event handler redraw them after the data changes.
     */
    internal var backgroundThumbnail: ThinkListThumbnailItemView? = null
    internal var bubbleShapeThumbnail: ThinkListThumbnailItemView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_theme_setting, container, false)
        // arguments is always set by newInstance, so the !! only throws if the fragment is created
        // some other way; a missing key still falls back to -1L, meaning global mode.
        mConversationId = arguments?.getLong(EXTRA_CONVERSATION_ID, -1L)!!
        // A fresh preview instance is made every time the view is created, so the fragment placed
        // in onStart always matches the current conversation id.
        fragment = MessageListPreviewFragment.newInstance(mConversationId)
        // Paired with unregister in onDestroy. The view is made again when the page comes back
        // from the back stack while this instance stays registered, and EventBus rejects a second
        // register of the same subscriber, so it registers only when not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 初始化控件
        setupView()
        // 初始化数据
        initData()
        // 打点
        Analytics.getInstance().sendEvent("ACT_EnterThemeSettings", null)
        Log.d("SettingsActivity", "onCreateView: "+this.hashCode())

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, using the activity's fragment manager. replace drops whatever
        // fragment R.id.preview already holds, so repeated starts do not stack previews. commit is
        // asynchronous.
        getActivity()?.supportFragmentManager?.let { fragmentManager ->
            fragmentManager.beginTransaction().replace(R.id.preview, fragment!!).commit()
        }
        Log.d("SettingsActivity", "fragment onStart: ")
        // After returning from the background or bubble settings activities, this redraws the
        // thumbnail from currentTopicBackgroundInfo. On the first start that value may still be
        // null, which clears the thumbnail until the loading coroutine finishes.
        updateBackgroundThumbnail(backgroundThumbnail)
    }

    override fun onDestroy() {
        // This is in onDestroy rather than onDestroyView, so events keep arriving while the view
        // is torn down and rebuilt from the back stack.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initData() {
        // Without an inflated view there is no context to load with, so nothing is loaded and the
        // template list stays empty.
        val context = rootView?.context?: return
        // lifecycleScope follows the fragment, not its view, so the job is cancelled at onDestroy.
        // Loading, file I/O and JSON parsing all run off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // 加载当前背景信息
            loadCurrentBackgroundInfo(context)
            // 把模板解压，并设置默认选项到模板目录
            val extractSuccess = extractTemplateResources(context)
            // If extraction fails, no adapter is set up at all and the thumbnails keep whatever
            // onStart drew.
            if (!extractSuccess) {
                Log.e(TAG, "Failed to extract template resources")
                return@launch
            }
            // The order matters. This step needs currentTopicBackgroundInfo from the load above,
            // and it must write default.json before createAdapterItems lists the folder, or the
            // default item would be missing on first run.
            handleDefaultTemplate(context)
            // 创建模板信息列表
            val items = createAdapterItems(context)
            // 设置adapter，并计算正确的图片
            withContext(Dispatchers.Main){
                setupTemplateAdapter(items)
                updateBackgroundBubbleTypeThumbnail(bubbleShapeThumbnail)
                updateBackgroundThumbnail(backgroundThumbnail)
            }
        }
    }

    /**
     * 把模板资源解压到模板目录
     *
     * 只在首次运行时执行解压操作，后续会检查目录是否已存在
     *
     * @param context Context对象
     * @return 解压是否成功的布尔值
     */
    private fun extractTemplateResources(context: Context): Boolean {
        try {
            val conversationTemplateDir = File(context.filesDir, "template")
            val globalTemplateDir = File(conversationTemplateDir, "global")
            // The existence of the global folder is the only marker that extraction already
            // happened; the files inside are not checked. A non-directory with that name also
            // leads into the extraction branch.
            if (!globalTemplateDir.exists() || !globalTemplateDir.isDirectory) {
                if (!globalTemplateDir.exists() && !globalTemplateDir.mkdirs()) {
                    Log.e("ConvTplBgInfoUtils", "无法创建目录: ${globalTemplateDir.absolutePath}")
                    return false
                }
                val inputStream = context.assets.open("conversation_templates/conversation_templates.zip")
                val zipInputStream = ZipInputStream(inputStream)
                try {
                var zipEntry: ZipEntry? = zipInputStream.nextEntry
                // The entry is copied in 1 KB chunks. read returns -1 at the end of the current
                // entry, so the inner loop stops there.
                val buffer = ByteArray(1024)
                while (zipEntry != null) {
                    // Entry names may contain subfolders; for example "a/b.json" becomes
                    // global/a/b.json, and its parent folders are created just below.
                    val file = File(globalTemplateDir, zipEntry.name)
                    if (!zipEntry.isDirectory) {
                        val parentDir = file.parentFile
                        if (parentDir != null) {
                            parentDir.mkdirs()
                        }
                        val fos = FileOutputStream(file)
                        var len: Int
                        try {
                            while (zipInputStream.read(buffer).also { len = it } > 0) {
                                fos.write(buffer, 0, len)
                            }
                        } finally {
                            fos.close()
                        }
                        Log.d("ConvTplBgInfoUtils", "已解压文件: ${file.name}")
                    }
                    // Closing the entry before asking for the next one moves the stream to the
                    // following entry's header.
                    zipInputStream.closeEntry()
                    zipEntry = zipInputStream.nextEntry
                }
                } finally {
                    // Both streams are closed even when a write throws. The exception then reaches
                    // the outer catch, which removes the folder.
                    zipInputStream.close()
                    inputStream.close()
                }
                Log.i("ConvTplBgInfoUtils", "模板解压完成")
            } else {
                Log.i("ConvTplBgInfoUtils", "模板目录已存在，跳过解压: ${globalTemplateDir.absolutePath}")
            }
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "解压模板文件失败", e)
            // A half-made template folder would count as extracted next time: remove it, so the
            // next open extracts again.
            File(context.filesDir, "template/global").deleteRecursively()
            return false
        }
        return true
    }

    /**
     * 处理默认模板
     *
     * 如果当前背景uuid为null，则创建默认模板并保存到文件
     *
     * @param context Context对象
     */
    private fun handleDefaultTemplate(context: Context) {
        // A default template is only made when there is no current info or when the current info
        // has no uuid, meaning the user's own unsaved-as-template theme.
        if (currentTopicBackgroundInfo?.uuid == null) {
            // 如果当前主题uuid为null，才进行创建和保存默认模板操作
            val tempPack = currentTopicBackgroundInfo
            // 创建一个默认的的背景类
            val defaultPack = ConversationTemplateBackgroundInfo().apply {
                // A sort of 0 puts this template ahead of any template with a larger sort once
                // loadTemplateList sorts the list.
                sort = 0
                // 设置默认的主题类
                originalConversationTopicInfo = ConversationTopicBackgroundInfo().apply {
                    // 设置默认的气泡模板资源
                    conversationBubbleBackgroundInfo = ConversationBubbleBackgroundInfo().apply {
                        // 渐变色（一般是发送颜色的渐变）
                        bubbleColorCustomizeValue = BubbleColorCustomize()
                        // 气泡颜色（发信和收信）
                        bubbleSendColor = arrayOf(ColorUtils.convertToHex(context.getColor(R.color.pulseColorPrimary)))
                        // Each colour is stored as a one-element array of hex strings produced
                        // from the resource colour.
                        bubbleReceiveColor = arrayOf(ColorUtils.convertToHex(context.getColor(android.R.color.white)))
                        // 文本颜色（发信和收信）
                        bubbleSendTextColor = arrayOf(ColorUtils.convertToHex(context.getColor(android.R.color.white)))
                        bubbleReceiveTextColor = arrayOf(ColorUtils.convertToHex(context.getColor(android.R.color.black)))
                        // 背景不透明度
                        bubbleOpacity = 1.0f
                        // 需要更新到默认的气泡信息
                        isDefaultBubbleInfo = true
                    }
                }
                // 如果当前背景info有值，则更新它
                if (tempPack != null) {
                    // The user's uuid-less theme is kept alongside the original defaults. In
                    // global mode createAdapterItems shows this value for the default item.
                    updateConversationTopicInfo = tempPack
                }
            }
            // 保存模板的 JSON 到文件
            try {
                val conversationTemplateDir = File(context.filesDir, "template")
                val globalTemplateDir = File(conversationTemplateDir, "global")
                if (!globalTemplateDir.exists() && !globalTemplateDir.mkdirs()) {
                    Log.e("ConvTplBgInfoUtils", "无法创建目录: ${globalTemplateDir.absolutePath}")
                } else {
                    val defaultTemplateFile = File(globalTemplateDir, "default.json")
                    // 检查文件是否已存在
                    if (defaultTemplateFile.exists()) {
                        Log.i("ConvTplBgInfoUtils", "模板文件已存在，跳过保存: ${defaultTemplateFile.absolutePath}")
                    } else {
                        val gson = GsonBuilder()
                            .setPrettyPrinting()
                            .create()
                        val jsonData = gson.toJson(defaultPack)
                        val writer = BufferedWriter(FileWriter(defaultTemplateFile))
                        // use closes the writer, flushing the buffered JSON even if write throws.
                        // The catch below only logs, so loading continues.
                        writer.use { it.write(jsonData) }
                        Log.i("ConvTplBgInfoUtils", "模板已保存到文件: ${defaultTemplateFile.absolutePath}")
                    }
                }
            } catch (e: Exception) {
                Log.e("ConvTplBgInfoUtils", "保存模板到文件失败", e)
            }
            // This runs even when saving the JSON above failed, because that failure is only
            // logged.
            if(mConversationId != -1L && tempPack!=null) {
                // 更新为默认气泡背景信息
                CommonUtils.updateTemplateFile(context, mConversationId, tempPack)
            }
        }
    }


    /**
     * 加载背景信息
     */
    private suspend fun loadCurrentBackgroundInfo(context: Context) {
        // In conversation mode the info comes from that conversation's stored background. A
        // missing conversation gives null here, which triggers the global fallback below.
        currentTopicBackgroundInfo = if(mConversationId != -1L) {
            val conversation =  DataSource.getConversation(context, mConversationId)
            conversation?.let { ConversationBackgroundHelper.getTopicBackgroundInfo(context, it) }
        } else {
            ConversationBackgroundHelper.loadGlobalTopicInfo(context)
        }
        // 如果对应的对象为null，则用对应的逻辑获取默认背景信息
        if (mConversationId != -1L && currentTopicBackgroundInfo == null) {
            // For example, a conversation id that is not found, or one with no own background,
            // ends up showing the global theme.
            currentTopicBackgroundInfo = ConversationBackgroundHelper.loadGlobalTopicInfo(context)
        }
        Log.d(TAG, "loadCurrentBackgroundInfo: ${currentTopicBackgroundInfo?.uuid}")
    }

    /**
     * 从模板目录读取模板文件，按sort值排序
     */
    private fun loadTemplateList(context: Context): List<ConversationTemplateBackgroundInfo> {
        // Both variables start on the same empty list, so every early path returns an empty list.
        // Only a successful listing replaces it with the sorted copy.
        val loadedTemplates = ArrayList<ConversationTemplateBackgroundInfo>()
        var templates: List<ConversationTemplateBackgroundInfo> = loadedTemplates
        try {
            val globalTemplateDir = File(context.filesDir, "template/global")
            if (!globalTemplateDir.exists()) {
                Log.w("ConvTplBgInfoUtils", "模板目录不存在: ${globalTemplateDir.absolutePath}")
            } else {
                val files = globalTemplateDir.listFiles(FileFilter { file ->
                    file.isFile && file.name.endsWith(".json")
                })
                if (files != null && files.isNotEmpty()) {
                    val gson = Gson()
                    for (file in files) {
                        try {
                            // Each file is parsed separately, so a broken file is logged and
                            // skipped instead of dropping the whole list.
                            val template = BufferedReader(FileReader(file)).use { reader ->
                                gson.fromJson(reader, ConversationTemplateBackgroundInfo::class.java)
                            }
                            if (template != null) {
                                loadedTemplates.add(template)
                                Log.d("ConvTplBgInfoUtils", "已加载模板: ${file.name}, sort=${template.sort}")
                            }
                        } catch (e: Exception) {
                            Log.e("ConvTplBgInfoUtils", "解析模板文件失败: ${file.name}", e)
                        }
                    }
                    // sortedWith is stable: templates with equal sort keep the order in which
                    // listFiles returned them.
                    val sortedTemplates = loadedTemplates.sortedWith(compareBy { it.sort })
                    Log.i("ConvTplBgInfoUtils", "共加载 ${sortedTemplates.size} 个模板，已按sort值排序")
                    templates = sortedTemplates
                } else {
                    Log.w("ConvTplBgInfoUtils", "没有找到模板文件")
                }
            }
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "加载模板文件失败", e)
        }
        return templates
    }

    /**
     * 从模板目录读取模板数据，并根据获取的当前模板更新对应的数据
     */
    private suspend fun createAdapterItems(context: Context): ArrayList<BackgroundTemplateAdapter.TemplateItem> {
        val items = ArrayList<BackgroundTemplateAdapter.TemplateItem>()

        // 读取模板
        val templates = loadTemplateList(context)
        // 处理模板项：没有uuid的是默认模板(类型0)，其余是内置模板(类型1)
        templates.forEach { template ->
            val item = if (template.uuid == null) {
                BackgroundTemplateAdapter.TemplateItem(0).apply {
                    topicInfo = if(mConversationId != -1L) {
                        CommonUtils.convertTemplateJson(context, mConversationId, null)
                    } else {
                        template.updateConversationTopicInfo
                    }
                }
            } else {
                BackgroundTemplateAdapter.TemplateItem(1).apply {
                    topicInfo = if(mConversationId != -1L) {
                        val tempPack = CommonUtils.convertTemplateJson(context, mConversationId, template.uuid)
                        // Precedence for conversation mode: the conversation's stored data for
                        // this uuid, then the template's update info if that has a uuid, and
                        // otherwise the template's original info.
                        tempPack ?: if(template.updateConversationTopicInfo?.uuid != null) {
                            // 当前模板有更新
                            template.updateConversationTopicInfo
                        } else {
                            // 当前模板没有更新，返回原始模板
                            template.originalConversationTopicInfo
                        }
                    } else {
                        if(template.updateConversationTopicInfo?.uuid != null) {
                            // 当前模板有更新
                            template.updateConversationTopicInfo
                        } else {
                            // 当前模板没有更新，返回原始模板
                            template.originalConversationTopicInfo
                        }
                    }
                }
            }
            items.add(item)
        }
        return items
    }

    /**
     * 设置模板列表，并选中当前模板
     */
    internal fun setupTemplateAdapter(items: ArrayList<BackgroundTemplateAdapter.TemplateItem>) {
        // 初始化 RecyclerView 和 Adapter
        templateAdapter = BackgroundTemplateAdapter(this@ThemeSettingFragment)
        // 设置RecyclerView样式和绑定 Adapter
        rvTemplate?.layoutManager = LinearLayoutManager(rootView?.context, LinearLayoutManager.HORIZONTAL, false)
        rvTemplate?.adapter = templateAdapter

        // 更新数据到 adapter 并复位选中状态
        templateAdapter?.apply {
            this.items.clear()
            this.items.addAll(items)
            // Clearing the selection before choosing one means at most one item can end up
            // selected, even if the new list came from a different source.
            this.selectedPosition = RecyclerView.NO_POSITION
            this.items.forEach { it.selected = false }
            notifyDataSetChanged()
        }

        Log.d(TAG, "setupTemplateAdapter: ${currentTopicBackgroundInfo?.uuid}")
        // 选中默认项
        templateAdapter?.apply {
            // 选中指定的一项
            currentTopicBackgroundInfo?.uuid?.takeIf { it.isNotEmpty() }?.let { uuid ->
                var position = RecyclerView.NO_POSITION
                for (i in 0 until this.items.size) {
                    if (this.items[i].topicInfo?.uuid == uuid) {
                        position = i
                        break
                    }
                }
                if (position != RecyclerView.NO_POSITION) {
                    this.selectPosition(position, true)
                }
            } ?: this.selectPosition(0, true) // 选中默认项
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun setupView(){
        // 初始化列表
        fillChatThemeList()
        // 全局设置时显示其它设置项，否则隐藏标题
        if(mConversationId == -1L) {
            fillOtherList()
        }else{
            // In conversation mode fillOtherList is never called, so its list stays empty, and the
            // section title is hidden.
            rootView?.findViewById<View>(R.id.tv_theme_setting_title)?.apply {
                visibility = View.GONE
            }
        }
        // 模板RV初始化
        rvTemplate = rootView?.findViewById(R.id.rv_background_template)
    }

    /**
     * This upper-cases only the first character, using the default locale: "large" becomes
     * "Large", and an empty string is returned unchanged.
     */
    private fun capitalizeFirstLetter(str: String): String {
        return if (!TextUtils.isEmpty(str)) {
            str.substring(0, 1).uppercase(Locale.getDefault()) + str.substring(1)
        } else {
            str
        }
    }


    private fun fillChatThemeList() {
        val items: MutableList<ThinkItem> = ArrayList()
        // Both thumbnail items also answer click callbacks through this fragment; their ids pick
        // the settings activity to open.
        backgroundThumbnail = ThinkListThumbnailItemView(
            activity,
            ITEM_ID_CONVERSATION_BG_SETTINGS,
            resources.getString(R.string.background)
        )
        backgroundThumbnail?.apply {
            setComment(getString(R.string.set_conversation_background))
            setThinkItemClickListener(this@ThemeSettingFragment)
        }?.also { items.add(it) }

        bubbleShapeThumbnail = ThinkListThumbnailItemView(
            activity,
            ITEM_ID_BUBBLE_TYPE,
            resources.getString(R.string.bubble_type)
        )
        bubbleShapeThumbnail?.apply {
            setComment(getString(R.string.bubble_type_comment))
            setThinkItemClickListener(this@ThemeSettingFragment)
        }?.also { items.add(it) }


        val adapter = ThinkListAdapter(items)
        adapter.showDivider = true
        // setupView runs right after inflation in onCreateView, so rootView is set here.
        rootView!!.findViewById<ThinkList>(R.id.tl_chat_theme).setAdapter(adapter)
    }


    private fun fillOtherList(){
        val items: MutableList<ThinkItem>  = ArrayList()

        // 字体大小
        val fontSizeItem = ThinkListThumbnailItemView(
            activity,
            ITEM_ID_FONT_SIZE,
            getString(R.string.font_size)
        )
        // The font size item has no toggle. Its click opens FontSizeDialog in onThinkItemClick.
        fontSizeItem.setThinkItemClickListener(this)
        items.add(fontSizeItem)
        // 导航栏颜色
        val needShowNavigationColor = ToggleItemView(
            activity,
            ITEM_ID_NEED_SHOW_NAVIGATION_COLOR,
            getString(R.string.navigation_color_support_primary_color),
            Settings.needShowNavigationColor
        )
        needShowNavigationColor.setToggleButtonClickListener(this)
        // The toggle is always built but only shown in global mode when the
        // isApplyTopBarWithPrimaryColor flag on e_2.g.callback is set; the quick entry toggle
        // below follows the same rule with its own flag.
        if(mConversationId == -1L && e_2.g.callback.isApplyTopBarWithPrimaryColor) {
            items.add(needShowNavigationColor)
        }

        // 显示时间戳
        val timestampItem = ToggleItemView(
            activity,
            ITEM_ID_TIMESTAMP,
            getString(R.string.timestamp),
            Settings.timestampEveryMessage
        )
        timestampItem.setComment(getString(R.string.timestamp_comment))
        timestampItem.setToggleButtonClickListener(this)
        items.add(timestampItem)
        // 显示快捷方式
        val showQuickEntryItem = ToggleItemView(
            activity,
            ITEM_ID_SHOW_QUICK_ENTRY,
            getString(R.string.quick_entry_setting),
            Settings.isShowQuickEntry
        )
        showQuickEntryItem.setToggleButtonClickListener(this)
        if(mConversationId == -1L && e_2.g.callback.isShowQuickEntryEnabled) {
            items.add(showQuickEntryItem)
        }

        // 其他
        val adapter = ThinkListAdapter(items)
        adapter.showDivider = true
        rootView!!.findViewById<ThinkList>(R.id.tl_other_list).setAdapter(adapter)
    }

    /**
     * Selection is persisted differently per mode. Global mode writes the topic info JSON to the
     * "app_config" preferences on the main thread. Conversation mode saves it to the conversation
     * record on IO, then updates the views and posts an event.
     */
    override fun onTemplateItemSelected(item: BackgroundTemplateAdapter.TemplateItem, position: Int) {
        Log.d(TAG, "onTemplateItemSelected: ")
        val topicInfo = item.topicInfo
        currentTopicBackgroundInfo = topicInfo
        if (mConversationId == -1L) {
            if (topicInfo != null) {
                // The !! throws if the view is already gone when a selection arrives.
                val context = rootView?.context!!
                // 保存为全局背景信息
                try {
                    val json = Gson().toJson(topicInfo)
                    val sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                    val editor = sharedPreferences?.edit()
                    if (editor != null) {
                        editor.putString("global_message_background_INFO", json)
                        editor.apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // In global mode only the background thumbnail is redrawn here, and the preview gets
            // the newly selected info.
            updateBackgroundThumbnail(backgroundThumbnail)
            fragment?.setViewDataAndUpdateView(item.topicInfo)
        } else {
            rootView?.context?.let { context ->
                lifecycleScope.launch(Dispatchers.IO) {
                    // 保存到当前会话
                    val conversation = DataSource.getConversation(context, mConversationId)
                    if (conversation != null) {
                        val selectedTopicInfo = item.topicInfo
                        try {
                            val gson = Gson()
                            // This sets the flag on the same object the adapter item holds, so the
                            // item keeps isDefaultBubbleInfo = false after saving.
                            selectedTopicInfo?.conversationBubbleBackgroundInfo?.isDefaultBubbleInfo = false
                            val json = gson.toJson(selectedTopicInfo)
                            conversation.backgroundInfo = json
                            // The conversation object and the stored record are both given the
                            // same JSON, so later reads of either see the selection.
                            DataSource.updateConversationBackgroundInfo(context, conversation.id, json)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    withContext(Dispatchers.Main) {
                        updateBackgroundThumbnail(backgroundThumbnail)
                        updateBackgroundBubbleTypeThumbnail(bubbleShapeThumbnail)
                        fragment?.setViewDataAndUpdateView(item.topicInfo)
                        // The event is only posted in conversation mode, after the database write
                        // and the view updates, with templateChanged set.
                        val changedEvent = BackgroundChangedEvent(false)
                        changedEvent.templateChanged = true
                        EventBus.getDefault().post(changedEvent)
                    }
                }
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onThinkItemClick(item: ThinkItem?, position: Int, itemId: Int) {
        when (itemId) {
            ITEM_ID_CONVERSATION_BG_SETTINGS ->{
                // The settings activities get the conversation id (-1 for global) and the current
                // uuid, which may be null before loading finishes.
                getActivity()?.let { activity ->
                    ConversationBackgroundSettingsActivity.start(activity, mConversationId, currentTopicBackgroundInfo?.uuid)
                }
            }
            ITEM_ID_BUBBLE_TYPE ->{
                Analytics.getInstance().sendEvent("CLK_MessageBubbleStyle", null)
                getActivity()?.let { activity ->
                    MessageBubbleSettingActivity.start(activity, mConversationId, currentTopicBackgroundInfo?.uuid)
                }
            }
            // 字体大小
            ITEM_ID_FONT_SIZE -> {
                Analytics.getInstance().sendEvent("CLK_FrontSize", null)
                val fontSizeDialog: FontSizeDialog = FontSizeDialog.newInstance()
                fontSizeDialog.setListener { fontSize ->
                    val params = HashMap<String, Any>()
                    params["size"] = fontSize
                    Analytics.getInstance().sendEvent("CLK_ChangeFrontSize", params)

                    val sharedPreferences: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(getContext())
                    val editor: SharedPreferences.Editor = sharedPreferences.edit()
                    editor.putString(getString(R.string.pref_font_size), fontSize)
                    editor.apply()

                    // The item shows the chosen value capitalised, for example "small" becomes
                    // "Small". "extra_large" is replaced by the localised string because simple
                    // capitalising would show "Extra_large". fontSize!! throws if the dialog
                    // reports null.
                    item!!.setComment(capitalizeFirstLetter(fontSize!!))
                    if (fontSize == "extra_large") {
                        item.setComment(capitalizeFirstLetter(getString(R.string.extra_large)))
                    }
                    // 延迟刷新预览
                    Handler().postDelayed(FragmentActionRunnable(this, 14), 500)
                }
                // showSafely gets a possibly null activity and the dialog's simple class name as
                // its tag.
                fontSizeDialog.showSafely(getActivity(), fontSizeDialog::class.simpleName)
                Analytics.getInstance().sendEvent("ACT_ShowFrontSize", null)
            }

        }
    }


    @SuppressLint("UseRequireInsteadOfGet")
    override fun afterToggleButtonSwitched(
        view: View?,
        position: Int,
        itemId: Int,
        isOn: Boolean
    ) {
        when (itemId) {
            // Quick entry goes through Settings.setValue, while the timestamp toggle below writes
            // the default preferences directly, and both are read back through Settings.
            ITEM_ID_SHOW_QUICK_ENTRY -> {
                getActivity()?.let { activity ->
                    Settings.setValue(
                        activity,
                        getString(R.string.pref_show_quick_entry),
                        isOn
                    )
                }
                val params = HashMap<String, Any>()
                params["status"] = isOn
                Analytics.getInstance().sendEvent("ACT_ChangeQuickActionStatus", params)

            }
            ITEM_ID_TIMESTAMP -> {
                val params = HashMap<String, Any>()
                params["status"] = isOn
                Analytics.getInstance().sendEvent("CLK_TimestampEveryMessage", params)

                val sharedPreferences: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(getContext())
                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                editor.putBoolean(getString(R.string.pref_message_timestamp), isOn)
                editor.apply()

                // 延迟刷新预览
                Handler().postDelayed(FragmentActionRunnable(this, 14), 500)
            }
            ITEM_ID_NEED_SHOW_NAVIGATION_COLOR -> {
                getActivity()?.let { activity ->
                    Settings.setValue(
                        activity,
                        getString(R.string.pref_need_show_navigation_color),
                        isOn
                    )
                    // The cast requires the hosting activity to be a BaseAppActivity; any other
                    // host throws a ClassCastException when the navigation colour toggle is
                    // switched.
                    ConversationFileHelper.updateNavigationColor(activity, true)
                    (activity as BaseAppActivity).updateToolBarColor(isOn)
                }
            }
        }
    }


    /**
     * Returning true lets every toggle switch go ahead without a check.
     */
    override fun beforeToggleButtonSwitched(
        view: View?,
        position: Int,
        itemId: Int,
        isOn: Boolean
    ): Boolean = true



    /**
     * Delivered on the main thread, so it can touch the adapter and the thumbnails directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTemplateItem(event: BackgroundUpdatedEvent?) {
        event?.let {
            // 更新模板
            templateAdapter?.let { adapter ->
                val tempUuid = event.uuid
                val tempTopic = event.topicInfo
                if(tempTopic == null) return@let
                // An event with a null or empty uuid refreshes item 0, the default template item,
                // before the uuid loop runs.
                if(tempUuid.isNullOrEmpty()) {
                    adapter.items[0].topicInfo = tempTopic
                    adapter.notifyItemChanged(0)
                }
                for (index in 0 until adapter.items.size) {
                    val item = adapter.items[index]
                    // Only the first item whose uuid equals the event's uuid is replaced and
                    // redrawn.
                    if (item.topicInfo?.uuid == tempUuid) {
                        item.topicInfo = tempTopic
                        adapter.notifyItemChanged(index)
                        break
                    }
                }
            }

            // 更新当前数据
            currentTopicBackgroundInfo = it.topicInfo

            // 更新缩略图
            updateBackgroundThumbnail(backgroundThumbnail)
            // The current info is set from the event even when its topicInfo is null. In that case
            // both thumbnails are cleared, and the adapter was left as it was.
            updateBackgroundBubbleTypeThumbnail(bubbleShapeThumbnail)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    internal fun updateBackgroundBubbleTypeThumbnail(bubbleShapeThumbnail: ThinkListThumbnailItemView?) {
        // Each known bubble type maps to its own drawable. An unknown or missing type leaves the
        // thumbnail unchanged, and a missing topic info clears it.
        val updatePack = currentTopicBackgroundInfo
        updatePack?.let { topicInfo ->
            when(topicInfo.conversationBubbleBackgroundInfo?.bubbleType) {
                BubbleTheme.ROUNDED.value ->{
                    val bgDrawable  = rootView!!.context.getDrawable(R.drawable.img_bubble_round)
                    bgDrawable?.let { bubbleShapeThumbnail?.updateThumbnail(it) }
                }
                BubbleTheme.CIRCLE.value ->{
                    val bgDrawable  = rootView!!.context.getDrawable(R.drawable.img_bubble_circle)
                    bgDrawable?.let { bubbleShapeThumbnail?.updateThumbnail(it) }
                }
                BubbleTheme.SQUARE.value ->{
                    val bgDrawable  = rootView!!.context.getDrawable(R.drawable.img_bubble_square)
                    bgDrawable?.let { bubbleShapeThumbnail?.updateThumbnail(it) }
                }

                else -> Unit
            }
        } ?: bubbleShapeThumbnail?.clearThumbnail()
    }

    /**
     * Background types are compared ignoring case, so "Color" and "COLOR" both take the colour
     * path. Any other type uses the stored uri, and nothing is drawn if that uri is null.
     */
    internal fun updateBackgroundThumbnail(backgroundThumbnail: ThinkListThumbnailItemView?) {
        val updatePack = currentTopicBackgroundInfo
        updatePack?.let { topicInfo ->
            if ("color".equals(topicInfo.conversationBackgroundInfo?.type, ignoreCase = true)) {
                val bgDrawable = CommonUtils.parseBackgroundDrawable(topicInfo.conversationBackgroundInfo?.colors)
                bgDrawable?.let { backgroundThumbnail?.updateThumbnail(it) }
            } else {
                val bgUri = topicInfo.conversationBackgroundInfo?.uri
                bgUri?.let { backgroundThumbnail?.updateThumbnail(it) }
            }
        } ?: backgroundThumbnail?.clearThumbnail()
    }


}
