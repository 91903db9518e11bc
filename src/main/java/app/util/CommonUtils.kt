/*
 * Collects unrelated helpers in one singleton that also acts as an animation listener, a Glide
 * GIF-to-bytes transcoder, a shared config callback and the main navigation handler. Template
 * backgrounds are saved and loaded as Gson JSON under filesDir/template, either per conversation
 * or in a global folder, and the writer and reader build the same paths. Duration converters tag
 * the low bit of a Long, 0 for nanoseconds and 1 for milliseconds, and parseDuration sums their
 * results. Several null checks pass their exceptions through sanitizeStackTrace so the trace
 * starts at the caller. addPrivate sets the preference flag that onDisplayMenuAboutBadge reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.WithHint
import androidx.core.content.ContextCompat
import animation.ViewAnimatorListener
import bytebuffer.ByteBufferUtils
import cameraparams.CameraResolution
import cameraparams.SupportedCameraParameters
import capability.CameraCapabilities
import channels.BlockingSendBlock
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.welvelix.message.common.model.ConversationTemplateBackgroundInfo
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import com.welvelix.message.common.model.MessageCoreConfig
import config.ConfigKey
import converters.AntiBandingConverter
import converters.FlashModeConverter
import converters.FocusModeConverter
import converters.FpsRangeConverter
import drawables.GradientDrawableFactory
import flowinternal.UndispatchedFrame
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.nio.Buffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Pattern
import jsonformat.JsonFormat
import jsonformat.JsonFormatBuilder
import jsonformat.JsonFormatConfig
import jsonformat.JsonFormatImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.time.DurationUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.runBlocking
import linkbuilder.LinkMovementHandler
import linkbuilder.TextLink
import linkbuilder.TouchableLinkSpan
import mainthread.AppExecutors
import mainthread.SafeRunnable
import mainthread.ValueDeliveryTask
import markers.NamedSymbol
import orientation.ScreenOrientation
import pinyin.PinyinCodes
import pinyin.PinyinTable
import prefs.ConfigPreferences
import remoteconfig.AppSettings
import remoteconfig.ConfigJson
import serialdesc.TypeDescriptor
import support.DefaultComponent
import timeutil.DurationUnits
import timeutil.RawDurations
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.main.IMainNavigationHandler
import xyz.fenvaria.messenger.activity.main.MainNavigationController
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.framework.MessageSharedConfigCallback

/**
 * This single instance serves as the listener, the transcoder and both callbacks, so every user
 * shares it. The only mutable field declared here is ruleList; the other fields are fixed when the
 * object is created.
 */
object CommonUtils : ViewAnimatorListener, ResourceTranscoder<GifDrawable, ByteArray>,
    MessageSharedConfigCallback, IMainNavigationHandler {
    /**
     * Preference holder named after the same file that getInstallSource and isTestEnabled open
     * directly through getSharedPreferences. setInstallSource writes through this holder.
     */
    @JvmField
    val appRemoteConfig = ConfigPreferences("app_remote_config")

    @JvmField
    var ruleList: List<*>? = null

    /**
     * Named like the file that getAdRevenueSum and getAdRevenueEstimateSum read. Those readers
     * open the file directly and do not use this holder.
     */
    @JvmField
    val ilrdAdConfigPrefs = ConfigPreferences("ilrd_ad_config")

    /**
     * A TypedArray obtained with this array returns values by position in it: index 0 is the size,
     * 1 the color and 2 the text. Reordering the entries shifts every such lookup.
     */
    @JvmField
    val TEXT_ATTRS = intArrayOf(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text)

    @JvmField
    val defaultComponent = DefaultComponent()

    /**
     * Attribute ids in a fixed order. A TypedArray read against this array is indexed by position,
     * so any reordering must be matched by the indices used to read it.
     */
    @JvmField
    val RECYCLER_VIEW_ATTRS = intArrayOf(
        android.R.attr.orientation, android.R.attr.clipToPadding,
        android.R.attr.descendantFocusability, R.attr.fastScrollEnabled,
        R.attr.fastScrollHorizontalThumbDrawable,
        R.attr.fastScrollHorizontalTrackDrawable,
        R.attr.fastScrollVerticalThumbDrawable,
        R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager,
        R.attr.reverseLayout, R.attr.spanCount,
        R.attr.stackFromEnd
    )

    /**
     * A single sentinel instance is created once with this object, and every reference to
     * NO_DECISION sees that same object.
     */
    @JvmField
    val NO_DECISION: Any = NamedSymbol("NO_DECISION", 1)

    /**
     * Reads the shared config field. When it is null, throwUninitializedProperty raises
     * UninitializedPropertyAccessException naming mConfig, so this may only be called after that
     * config is assigned. getApplicationId and isApplyTopBarWithPrimaryColor follow the same rule.
     */
    override fun getMainPageClass(): Class<*> {
        val config: MessageCoreConfig = com.facebook.internal.e_2.g ?: throwUninitializedProperty("mConfig")
        return config.callback.mainPageClass
    }

    override fun getApplicationId(): String {
        val config: MessageCoreConfig = com.facebook.internal.e_2.g ?: throwUninitializedProperty("mConfig")
        return config.callback.applicationId
    }

    override fun isApplyTopBarWithPrimaryColor(): Boolean {
        val config: MessageCoreConfig = com.facebook.internal.e_2.g ?: throwUninitializedProperty("mConfig")
        return config.callback.isApplyTopBarWithPrimaryColor
    }

    /**
     * Looks the key up through AppSettings and falls back to true. The primary toolbar color stays
     * enabled unless the settings turn it off.
     */
    override fun defaultToolbarColorEnable(): Boolean {
        val initializer = AppSettings.getInstance()

        return initializer.getBoolean(initializer.getKey("app_defaultShowToolbarPrimaryColor"), true)
    }
    
    /**
     * Attaches freshly inflated action views to three drawer items and fills in the private and
     * blacklist counters. The counts are read from DataSource on the calling thread each time this
     * runs. The auto-reply view is attached but gets no count.
     */
    override fun onDisplayMenuAboutBadge(activity: MessengerActivity, navigationView: NavigationView) {
        val menu = navigationView.menu
        val menuPrivateItem = menu.findItem(xyz.fenvaria.messenger.shared.R.id.drawer_private)
        val menuBlacklistContactsItem = menu.findItem(xyz.fenvaria.messenger.shared.R.id.drawer_mute_contacts)
        val menuAutoReplyItem = menu.findItem(xyz.fenvaria.messenger.shared.R.id.drawer_auto_reply)
        // Each layout is inflated without a parent, so its root layout params are not resolved
        // against the menu. The next line makes it the item's action view.
        val privateLayout = LayoutInflater.from(activity).inflate(R.layout.menu_item_with_private, null);
        menuPrivateItem.actionView = privateLayout;
        val blacklistLayout = LayoutInflater.from(activity).inflate(R.layout.menu_item_with_blacklist, null);
        menuBlacklistContactsItem.actionView = blacklistLayout
        val autoReplyLayout = LayoutInflater.from(activity).inflate(R.layout.menu_item_with_auto_reply, null);
        menuAutoReplyItem.actionView = autoReplyLayout;

        val dataSource = DataSource
        val privateCount = privateLayout.findViewById<TextView>(R.id.tv_menu_number);
        val blacklistCount = blacklistLayout.findViewById<TextView>(R.id.tv_menu_number);
        val privateTitle = privateLayout.findViewById<TextView>(R.id.title)
        privateTitle.text = Settings.privateTitleName;

        // Both counts are written even when the counter is hidden below, so the number is already
        // in place once the flag changes.
        privateCount.text = dataSource.getPrivateConversationCount(activity).toString();
        blacklistCount.text = dataSource.getBlacklistConversationCount(activity).toString();

        // Both private layouts must contain iv_private_new_tag, because the !! below throws when
        // the view is missing.
        val newTagPrivate: View? = privateLayout.findViewById<View>(R.id.iv_private_new_tag);
        // Only addPrivate sets this flag. Until it is set, the counter is hidden and the new tag
        // is shown; afterwards the reverse. A missing preference reads as false and keeps the tag
        // visible.
        val appPrefs = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        val hasAdd = appPrefs?.getBoolean("user_has_add_private_action", false)
        if (hasAdd == true) {
            privateCount.visibility = View.VISIBLE
            newTagPrivate!!.visibility = View.GONE
        } else {
            privateCount.visibility = View.GONE
            newTagPrivate!!.visibility = View.VISIBLE
        }
    }

    /**
     * Switches between two headers. In private mode the conversation top bar is visible and the
     * toolbar is gone; otherwise the reverse. A null top bar is skipped, but toolbar must exist.
     */
    override fun onDisplayModule(activity: MessengerActivity, isPrivate: Boolean) {
        activity.vConversationTopBar?.visibility = if (isPrivate) View.VISIBLE else View.GONE
        activity.toolbar.visibility = if (isPrivate) View.GONE else View.VISIBLE
    }

    /**
     * Both animation callbacks have empty bodies, so registering this object as a listener has no
     * side effects.
     */
    override fun onAnimationCancel(view: View) {}

    override fun onAnimationEnd(view: View) {}

    /**
     * Returns false for every drawer item id and type, without touching activity or controller.
     */
    override fun onDrawerItemClicked(
        activity: MessengerActivity,
        controller: MainNavigationController,
        id: Int,
        type: Long
    ): Boolean {
        return false
    }

    /**
     * Returns false for every menu item id.
     */
    override fun onMenuItemClicked(activity: MessengerActivity, id: Int): Boolean {
        return false
    }

    /**
     * Copies the GIF's encoded bytes out of its ByteBuffer into a new array and wraps them in a
     * BytesResource. Reading through read-only views leaves the drawable's own buffer position and
     * limit untouched.
     */
    override fun transcode(resource: Resource<GifDrawable>, options: Options): Resource<ByteArray>? {
        val buffer = resource.get().buffer.asReadOnlyBuffer()
        var safeArray: ByteBufferUtils.SafeArray? = null
        if (!buffer.isReadOnly && buffer.hasArray()) {
            safeArray = ByteBufferUtils.SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit())
        }
        val bytes: ByteArray
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
            bytes = buffer.array()
        } else {
            // A second view is read from position 0 up to its limit, so the result always holds
            // limit bytes wherever the source position stood. For example, a limit of 4096 gives a
            // 4096-byte array.
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnlyBuffer.limit())
            (readOnlyBuffer as Buffer).position(0)
            // get fills the whole array and advances only this view's position.
            readOnlyBuffer.get(bytes)
        }
        return BytesResource(bytes)
    }

    /**
     * 根据UUID生成Model类
     * @param context Android上下文
     * @param conversationId 会话ID，用作文件夹名
     * @param uuid 背景UUID，用作文件名
     */
    fun convertTemplateJson(context: Context, conversationId: Long, uuid: String?): ConversationTopicBackgroundInfo? {
        // Looks up filesDir/template/<conversationId>/<uuid>.json, or default.json when uuid is
        // null or empty, which is the layout updateTemplateFile writes. A missing directory or
        // file logs a warning and returns null, and any read or parse exception is logged and also
        // returns null. For example, conversation 42 with uuid abc reads template/42/abc.json.
        try {
            // 构建文件夹路径 (应用内部存储目录/template/{conversationId})
            val appDir = context.filesDir
            val templateDir = File(appDir, "template")
            val conversationDir = File(templateDir, conversationId.toString())

            // 检查会话目录是否存在
            if (!conversationDir.exists() || !conversationDir.isDirectory) {
                Log.w("ConvTplBgInfoUtils", "会话目录不存在: conversationId=$conversationId")
                return null
            }

            // 确定文件名
            val fileName = if (uuid.isNullOrEmpty()) {
                "default.json"
            } else {
                "$uuid.json"
            }

            // 读取文件
            val file = File(conversationDir, fileName)
            if (!file.exists() || !file.isFile) {
                Log.w("ConvTplBgInfoUtils", "会话背景文件不存在: ${file.absolutePath}")
                return null
            }

            // 读取JSON内容
            val reader = BufferedReader(FileReader(file))
            val gson = Gson()
            // use closes the reader even when Gson throws. A file holding no JSON value makes
            // fromJson return null, and that null is passed back as is.
            val backgroundInfo = reader.use { gson.fromJson(it, ConversationTopicBackgroundInfo::class.java) }

            return backgroundInfo
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "获取会话背景信息失败: conversationId=$conversationId, uuid=$uuid", e)
            return null
        }
    }

    /**
     * 将背景信息保存到文件
     * @param context Android上下文
     * @param conversationId 会话ID
     * @param model 要保存的背景信息Model
     */
    fun updateTemplateFile(context: Context, conversationId: Long, model: ConversationTopicBackgroundInfo?): Boolean {
        // Writes the model as pretty-printed JSON to the path convertTemplateJson reads, creating
        // the conversation directory when needed. A null model or an empty uuid goes to
        // default.json, and a null model is written as the JSON literal null. Returns true only
        // after the write completes; any exception is logged and gives false.
        try {
            // 构建文件夹路径 (应用内部存储目录/template/{conversationId})
            val appDir = context.filesDir
            val templateDir = File(appDir, "template")
            val conversationDir = File(templateDir, conversationId.toString())

            // 确保目录存在
            if (!conversationDir.exists() && !conversationDir.mkdirs()) {
                Log.e("ConvTplBgInfoUtils", "无法创建会话目录: ${conversationDir.absolutePath}")
                return false
            }

            // 确定文件名
            val fileName = if (model?.uuid.isNullOrEmpty()) {
                "default.json"
            } else {
                "${model?.uuid ?: "null"}.json"
            }

            // 文件路径
            val file = File(conversationDir, fileName)

            // 删除可能存在的旧文件
            if (file.exists()) {
                // The old file is removed before the new content is written. If the later write
                // throws, the method returns false and the old file is already gone.
                val deleted = file.delete()
                if (!deleted) {
                    Log.e("ConvTplBgInfoUtils", "无法删除旧的会话背景文件: ${file.absolutePath}")
                    return false
                }
                Log.i("ConvTplBgInfoUtils", "已删除旧的会话背景文件: ${file.absolutePath}")
            }

            // 将Model转换为JSON字符串
            val gson = GsonBuilder().setPrettyPrinting().create()
            val jsonString = gson.toJson(model)

            // 写入文件
            val writer = BufferedWriter(FileWriter(file))
            // use flushes and closes the writer, also on failure. FileWriter and the FileReader on
            // the read side both use the platform default charset, so both sides agree.
            writer.use { it.write(jsonString) }

            Log.i("ConvTplBgInfoUtils", "会话背景已保存到文件: ${file.absolutePath}")
            return true
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "保存会话背景到文件失败: conversationId=$conversationId", e)
            return false
        }
    }

    /**
     * 将ConversationTemplateBackgroundInfo对象保存为文件
     * @param context 应用程序上下文 (需要获取内部存储路径)
     * @param data 要保存的 ConversationTemplateBackgroundInfo 对象
     * @param fileName 文件名，例如: "template1.json" (保存在应用内部存储目录/template/global 下)
     * @return 是否保存成功
     */
    fun saveTemplateFile(context: Context?, data: ConversationTemplateBackgroundInfo?, fileName: String?): Boolean {
        // Uses the same delete-then-write sequence as updateTemplateFile, but writes into
        // filesDir/template/global under the given name, which convertGlobalTemplateJson reads
        // back. A null context or a null fileName throws inside the try, so the call returns false
        // instead of throwing.
        try {
            // 创建template目录
            val appDir = context!!.filesDir
            val templateDir = File(appDir, "template")
            val globalDir = File(templateDir, "global")
            
            // 确保目录存在
            if (!globalDir.exists() && !globalDir.mkdirs()) {
                Log.e("ConvTplBgInfoUtils", "无法创建目录: ${globalDir.absolutePath}")
                return false
            }
            
            // 文件完整路径
            val file = File(globalDir, fileName)
            
            // 删除可能存在的旧文件
            if (file.exists()) {
                val deleted = file.delete()
                if (!deleted) {
                    Log.e("ConvTplBgInfoUtils", "无法删除旧的模板文件: ${file.absolutePath}")
                    return false
                }
                Log.i("ConvTplBgInfoUtils", "已删除旧的模板文件: ${file.absolutePath}")
            }
            
            // 将Model转换为JSON字符串
            val gson = GsonBuilder().setPrettyPrinting().create()
            // When data is null, the file holds the JSON literal null.
            val jsonString = gson.toJson(data)
            
            // 写入文件
            val writer = BufferedWriter(FileWriter(file))
            writer.use { it.write(jsonString) }
            
            Log.i("ConvTplBgInfoUtils", "模板已保存到文件: ${file.absolutePath}")
            return true
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "保存模板到文件失败", e)
            return false
        }
    }

    /**
     * 根据模板文件名从应用内部存储读取模板数据
     * @param context 应用程序上下文
     * @param fileName 文件名，例如: "default.json"
     * @return 解析后的 ConversationTemplateBackgroundInfo 对象，如果读取失败则返回null
     */
    fun convertGlobalTemplateJson(context: Context, fileName: String): ConversationTemplateBackgroundInfo? {
        // fileName is joined into a relative path string under filesDir/template/global, so a name
        // containing a slash reaches a subfolder. A missing file gives null with a warning, and
        // any exception gives null with an error log.
        try {
            // 构建文件路径 (应用内部存储目录/template/global/{fileName})
            val appDir = context.filesDir
            val file = File(appDir,"template/global/$fileName")

            // 检查文件是否存在
            if (!file.exists() || !file.isFile) {
                Log.w("ConvTplBgInfoUtils", "模板文件不存在: $fileName")
                return null
            }

            // 读取JSON内容
            val reader = BufferedReader(FileReader(file))
            val gson = Gson()

            // 解析JSON到Model对象
            val backgroundInfo = reader.use { gson.fromJson(it, ConversationTemplateBackgroundInfo::class.java) }

            return backgroundInfo
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "获取模板信息失败: $fileName", e)
            return null
        }
    }

    /**
     * A null value prints as null; for example, concat("id=", null) gives id=null.
     */
    @JvmStatic
    fun concat(prefix: String, value: Any?): String {
        return prefix + value
    }

    /**
     * The bounds come from Ints, so the Long returned by systemPropLong already lies within Int
     * range and toInt cannot wrap. For example, min 1, max 100 and a property value of 50 return
     * 50.
     */
    @JvmStatic
    fun systemPropInt(propertyName: String, defaultValue: Int, minValue: Int, maxValue: Int): Int {
        return systemPropLong(propertyName, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()
    }

    /**
     * An absent or unreadable property returns defaultValue without any range check. A non-numeric
     * value, or one outside minValue..maxValue (both inclusive), throws IllegalStateException. For
     * example, "-5" with range 1..10 throws, while "7" returns 7.
     */
    @JvmStatic
    fun systemPropLong(propertyName: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
        val value = readSystemProperty(propertyName) ?: return defaultValue
        val parsed = value.toLongOrNull()
            ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$value'")
        if (parsed !in minValue..maxValue) {
            throw IllegalStateException(
                "System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'"
            )
        }
        return parsed
    }

    /**
     * Copies until read returns -1 and returns the total byte count. Neither stream is closed, and
     * one buffer of bufferSize bytes is allocated per call and sets the chunk size.
     */
    @JvmStatic
    fun copyStream(input: InputStream, out: OutputStream, bufferSize: Int): Long {
        val buffer = ByteArray(bufferSize)
        var bytesCopied = 0L
        var read = input.read(buffer)
        while (read >= 0) {
            out.write(buffer, 0, read)
            bytesCopied += read.toLong()
            read = input.read(buffer)
        }
        return bytesCopied
    }

    /**
     * A SecurityException while reading is treated like a missing property, so callers fall back
     * to their defaults.
     */
    @JvmStatic
    fun readSystemProperty(propertyName: String): String? {
        return try {
            System.getProperty(propertyName)
        } catch (e: SecurityException) {
            null
        }
    }

    /**
     * The coroutine is created but not started, and no dispatcher is attached. Nothing runs until
     * the returned continuation is resumed, and the block's result or exception goes to
     * completion.
     */
    @JvmStatic
    fun createUninterceptedCoroutine(block: suspend () -> Any?, completion: Continuation<Any?>): Continuation<Unit> {
        return block.createCoroutineUnintercepted(completion)
    }

    /**
     * parseBoolean returns true only for "true" in any letter case. Any other present value, such
     * as 1 or yes, yields false rather than defaultValue.
     */
    @JvmStatic
    fun systemPropBoolean(propertyName: String, defaultValue: Boolean): Boolean {
        val value = readSystemProperty(propertyName)
        return if (value != null) java.lang.Boolean.parseBoolean(value) else defaultValue
    }

    /**
     * Works like createUninterceptedCoroutine, with receiver bound as the block's this.
     */
    @JvmStatic
    fun createUninterceptedCoroutineWithReceiver(
        block: suspend Any?.() -> Any?,
        receiver: Any?,
        completion: Continuation<Any?>
    ): Continuation<Unit> {
        return block.createCoroutineUnintercepted(receiver, completion)
    }

    /**
     * Mask bits pick defaults: bit 4 replaces minValue with 1, and bit 8 replaces maxValue with
     * Int.MAX_VALUE. For example, mask 12 turns any passed range into 1..Int.MAX_VALUE.
     */
    @JvmStatic
    fun systemPropIntDefault(
        propertyName: String,
        defaultValue: Int,
        minValue: Int,
        maxValue: Int,
        mask: Int,
        marker: Any?
    ): Int {
        return systemPropInt(
            propertyName,
            defaultValue,
            if ((mask and 4) != 0) 1 else minValue,
            if ((mask and 8) != 0) Int.MAX_VALUE else maxValue
        )
    }

    // 在调用栈中找到本类之外的第一个调用者，生成参数为空的提示
    @JvmStatic
    fun createParameterIsNullMessage(paramName: String): String {
        // The trace starts with frames that come before this object, so the first loop advances to
        // this object's first frame and the second skips all of its frames. The next frame is the
        // caller that passed the null. For example, frames [getStackTrace,
        // createParameterIsNullMessage, checkNotNullParameter, Foo.bar] give Foo.bar, however
        // deeply the calls nest inside this object.
        val stackTrace = Thread.currentThread().stackTrace
        val className = CommonUtils::class.java.name
        var index = 0
        while (stackTrace[index].className != className) {
            index++
        }
        while (stackTrace[index].className == className) {
            index++
        }
        val caller = stackTrace[index]
        return "Parameter specified as non-null is null: method ${caller.className}.${caller.methodName}, parameter $paramName"
    }

    /**
     * Long counterpart of systemPropIntDefault with the same mask bits: 4 forces the minimum to 1
     * and 8 forces the maximum to Long.MAX_VALUE.
     */
    @JvmStatic
    fun systemPropLongDefault(
        propertyName: String,
        defaultValue: Long,
        minValue: Long,
        maxValue: Long,
        mask: Int,
        marker: Any?
    ): Long {
        return systemPropLong(
            propertyName,
            defaultValue,
            if ((mask and 4) != 0) 1L else minValue,
            if ((mask and 8) != 0) Long.MAX_VALUE else maxValue
        )
    }

    // 以毫秒编码为原始时长值（最低位为 1）
    @JvmStatic
    fun encodeMillis(millis: Long): Long {
        // For example, 5 ms becomes 11 and 0 ms becomes 1. The callers clamp the input to
        // ±4611686018427387903, and twice that bound plus one is exactly Long.MAX_VALUE, so the
        // shift cannot overflow.
        return (millis shl 1) + 1L
    }

    @JvmStatic
    fun rethrowIfFatal(e: Throwable) {
        if (e is VirtualMachineError) {
            throw e
        }
        if (e is ThreadDeath) {
            throw e
        }
        if (e is LinkageError) {
            throw e
        }
    }

    // 毫秒值能换算成纳秒时按纳秒编码，否则按毫秒编码
    @JvmStatic
    fun encodeMillisNormalized(millis: Long): Long {
        // Multiplying the bound ±4611686018426 ms by 1,000,000 gives at most ±4611686018426000000
        // ns, and doubling that still fits in a Long. For example, 1500 ms becomes 1,500,000,000
        // ns, encoded as 3,000,000,000. A value of 5,000,000,000,000 ms is out of range and is
        // encoded in milliseconds as 10,000,000,000,001.
        return if (millis in -4611686018426L..4611686018426L) {
            encodeNanos(millis * 1000000)
        } else {
            encodeMillis(millis.coerceIn(-4611686018427387903L, 4611686018427387903L))
        }
    }

    /**
     * Trims the trace up to this object's last frame so the exception appears to come from the
     * caller; it never returns.
     */
    @JvmStatic
    fun throwKotlinNpe(): Nothing {
        val e = KotlinNullPointerException()
        sanitizeStackTrace(e, CommonUtils::class.java.name)
        throw e
    }

    // 以纳秒编码为原始时长值（最低位为 0）
    @JvmStatic
    fun encodeNanos(nanos: Long): Long {
        // For example, 5 ns becomes 10. doubleToDuration and longToDuration check the tighter
        // bound ±4611686018426999999 before calling, so the shift keeps the sign.
        return nanos shl 1
    }

    /**
     * Builds the standard message for an unset lateinit property, trims the trace to the caller
     * and throws. The Nothing return type lets callers place it after ?:, as getMainPageClass
     * does.
     */
    @JvmStatic
    fun throwUninitializedProperty(propertyName: String): Nothing {
        val e = UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")
        sanitizeStackTrace(e, CommonUtils::class.java.name)
        throw e
    }

    /**
     * The converter runs once per element, in list order. Null results are dropped, and duplicates
     * collapse in toSet, which keeps first-occurrence order. For example, [a, b, a] with b mapping
     * to null yields {A}.
     */
    @JvmStatic
    fun <T, R : Any> mapNotNullToSet(list: List<T>, converter: (T) -> R?): Set<R> {
        val result = ArrayList<R>()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val converted = converter(iterator.next())
            if (converted != null) {
                result.add(converted)
            }
        }
        return result.toSet()
    }

    /**
     * Converts the value to nanoseconds as a double and rounds it to a Long. Within
     * ±4611686018426999999 ns it is stored in nanoseconds; otherwise it is converted again to
     * milliseconds and passed to encodeMillisNormalized. Math.round saturates at the Long limits,
     * so huge or infinite input takes the millisecond branch. NaN throws IllegalArgumentException.
     * For example, 1.5 seconds gives 1,500,000,000 ns, encoded as 3,000,000,000.
     */
    @JvmStatic
    fun doubleToDuration(value: Double, unit: DurationUnit): Long {
        val valueInNs = DurationUnits.convertDurationUnitDouble(value, unit, DurationUnit.NANOSECONDS)
        require(!valueInNs.isNaN()) { "Duration value cannot be NaN." }
        if (valueInNs.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        val nanos = Math.round(valueInNs)
        return if (nanos in -4611686018426999999L..4611686018426999999L) {
            encodeNanos(nanos)
        } else {
            val valueInMs = DurationUnits.convertDurationUnitDouble(value, unit, DurationUnit.MILLISECONDS)
            if (valueInMs.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            encodeMillisNormalized(Math.round(valueInMs))
        }
    }

    /**
     * Only the children are searched, not view itself. Each child's findViewById checks that child
     * and its subtree, and the first child in index order with a match wins. A view that is not a
     * ViewGroup yields null.
     */
    @JvmStatic
    fun findViewInChildren(view: View, id: Int): View? {
        if (view !is ViewGroup) {
            return null
        }
        val childCount = view.childCount
        for (index in 0 until childCount) {
            val found = view.getChildAt(index).findViewById<View>(id)
            if (found != null) {
                return found
            }
        }
        return null
    }

    /**
     * For units up to SECONDS, any Int fits in nanoseconds: 2,147,483,647 s is about 2.1e18 ns,
     * and doubling that stays below Long.MAX_VALUE, so the unchecked conversion is enough. Larger
     * units go through longToDuration's range check. For example, 3 ms becomes 3,000,000 ns,
     * encoded as 6,000,000.
     */
    @JvmStatic
    fun intToDuration(value: Int, unit: DurationUnit): Long {
        return if (unit <= DurationUnit.SECONDS) {
            encodeNanos(DurationUnits.convertDurationUnitUnchecked(value.toLong(), unit, DurationUnit.NANOSECONDS))
        } else {
            longToDuration(value.toLong(), unit)
        }
    }

    /**
     * Reads the stored revenue estimate from ilrd_ad_config; a missing key gives 0.0.
     */
    @JvmStatic
    fun getAdRevenueEstimateSum(context: Context): Float {
        val sharedPreferences = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE)
        return sharedPreferences?.getFloat("ad_revenue_estimate_sum", 0.0f) ?: 0.0f
    }

    /**
     * maxInUnit is the nanosecond limit expressed in the given unit, so values inside it convert
     * to nanoseconds directly. Larger values are converted to milliseconds with saturation,
     * clamped so encodeMillis cannot overflow, and stored in milliseconds. For example, 10 SECONDS
     * is in range and becomes 10,000,000,000 ns, encoded as 20,000,000,000.
     */
    @JvmStatic
    fun longToDuration(value: Long, unit: DurationUnit): Long {
        val nanoUnit = DurationUnit.NANOSECONDS
        val maxInUnit = DurationUnits.convertDurationUnitUnchecked(4611686018426999999L, nanoUnit, unit)
        if (value in -maxInUnit..maxInUnit) {
            return encodeNanos(DurationUnits.convertDurationUnitUnchecked(value, unit, nanoUnit))
        }
        return encodeMillis(
            DurationUnits.convertDurationUnitSaturating(value, unit, DurationUnit.MILLISECONDS)
                .coerceIn(-4611686018427387903L, 4611686018427387903L)
        )
    }

    /**
     * Reads ad_revenue_sum from the same file as getAdRevenueEstimateSum, defaulting to 0.0.
     */
    @JvmStatic
    fun getAdRevenueSum(context: Context): Float {
        val sharedPreferences = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE)
        return sharedPreferences?.getFloat("ad_revenue_sum", 0.0f) ?: 0.0f
    }

    /**
     * Reads the camera parameters once and turns each supported list into a set. Flash, focus,
     * anti-banding and fps values go through their converters, and any value mapped to null is
     * left out. Sizes become CameraResolution sets and sensitivities are copied into a set. The
     * CameraCapabilities constructor arguments are positional, so the order passed below must
     * match it.
     */
    @JvmStatic
    fun getCapabilities(camera: Camera): CameraCapabilities {
        val parameters = camera.parameters
        val supported = SupportedCameraParameters(parameters)
        val zoom = supported.zoom
        val flashModes = mapNotNullToSet(supported.flashModes, FlashModeConverter)
        val focusModes = mapNotNullToSet(supported.focusModes, FocusModeConverter)
        val maxFocusAreas = supported.maxFocusAreas
        val smoothZoomSupported = supported.smoothZoomSupported
        val maxMeteringAreas = supported.maxMeteringAreas
        val jpegQualityRange = supported.jpegQualityRange
        val exposureCompensationRange = supported.exposureCompensationRange
        val antiBandingModes = mapNotNullToSet(supported.antiBandingModes, AntiBandingConverter)
        val sensorSensitivities = supported.sensorSensitivities.toSet()
        val previewFpsRanges = mapNotNullToSet(supported.previewFpsRanges, FpsRangeConverter)
        val pictureResolutions = toResolutionSet(supported.pictureSizes)
        val previewResolutions = toResolutionSet(supported.previewSizes)
        return CameraCapabilities(
            zoom, flashModes, focusModes, smoothZoomSupported, maxFocusAreas, maxMeteringAreas,
            jpegQualityRange, exposureCompensationRange, previewFpsRanges, antiBandingModes,
            pictureResolutions, previewResolutions, sensorSensitivities
        )
    }

    /**
     * Only 0, 90, 180, 270 and 360 are accepted, with 0 and 360 both meaning portrait. Any other
     * value, such as 45 or -90, throws IllegalArgumentException.
     */
    @JvmStatic
    fun toOrientation(degrees: Int): ScreenOrientation {
        return when (degrees) {
            0, 360 -> ScreenOrientation.Vertical.Portrait
            90 -> ScreenOrientation.Horizontal.Landscape
            180 -> ScreenOrientation.Vertical.ReversePortrait
            270 -> ScreenOrientation.Horizontal.ReverseLandscape
            else -> throw IllegalArgumentException("Cannot convert $degrees to absolute Orientation.")
        }
    }

    /**
     * Hashes each signing certificate with SHA-1 and joins the Base64 digests with colons, then
     * drops the trailing colon. digest() resets the MessageDigest, so each signature is hashed on
     * its own. Base64.DEFAULT ends each encoded digest with a newline, which stays in the joined
     * string. An unknown package or a missing algorithm returns an empty string.
     */
    @JvmStatic
    fun getSignatureHashes(context: Context): String {
        return try {
            val signatures = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            val builder = StringBuilder()
            val digest = MessageDigest.getInstance("SHA1")
            for (signature in signatures!!) {
                digest.update(signature.toByteArray())
                builder.append(Base64.encodeToString(digest.digest(), Base64.DEFAULT))
                builder.append(":")
            }
            if (builder.length > 0) {
                builder.setLength(builder.length - 1)
            }
            builder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }

    /**
     * Tries the non-suspending send first and returns its result when it did not fail. On failure,
     * runBlocking with a BlockingSendBlock for the same channel and element blocks the calling
     * thread until that block finishes.
     */
    @JvmStatic
    fun trySendBlocking(channel: SendChannel<Any?>, element: Any?): ChannelResult<Unit> {
        val result = channel.trySend(element)
        return if (!result.isFailure) {
            result
        } else {
            runBlocking(block = BlockingSendBlock(channel, element))
        }
    }

    /**
     * One color string gives a solid ColorDrawable, exactly three go to GradientDrawableFactory,
     * and null or any other count gives null. Color.parseColor throws IllegalArgumentException for
     * a string it cannot parse, and that exception is not caught here.
     */
    @JvmStatic
    fun parseBackgroundDrawable(colors: Array<String>?): Drawable? {
        if (colors != null) {
            if (colors.size == 1) {
                val parseColor = Color.parseColor(colors[0])
                return ColorDrawable(parseColor)
            }
            if (colors.size == 3) {
                return GradientDrawableFactory.create(colors)
            }
        }
        return null
    }

    /**
     * Runs block directly on the current thread with the context's thread-local elements
     * installed, passing an UndispatchedFrame built around the continuation. The finally restores
     * the previous thread state even when block throws. Whatever block returns is passed back
     * unchanged.
     */
    @JvmStatic
    fun invokeUndispatched(
        context: CoroutineContext,
        value: Any?,
        countOrElement: Any?,
        block: (Any?, Continuation<Any?>) -> Any?,
        continuation: Continuation<Any?>
    ): Any? {
        val oldValue = updateThreadContext(context, countOrElement)
        val result: Any?
        try {
            val frame = UndispatchedFrame(continuation, context)
            result = block(value, frame)
        } finally {
            restoreThreadContext(context, oldValue)
        }
        return result
    }

    // 计算相对旋转角度，水平方向且需镜像时翻转
    @JvmStatic
    fun computeRelativeRotation(degrees: Int, rotation: Int, mirror: Boolean): Int {
        // Subtracts the rotation, treating 0 as 360, and folds the difference into 0..360; a
        // difference of exactly 360 yields 0. For rotations of 90 or 270 with mirror set, the
        // result passes through mirrorRotation. For example, degrees 90 and rotation 0 give -270,
        // folded to 90. Degrees 270 and rotation 90 give 180. Degrees 90 and rotation 90 with
        // mirror give 0, which mirrors to 180.
        var normalized = 0
        val isHorizontal = rotation == 90 || rotation == 270
        var relative = degrees - (if (rotation == 0) 360 else rotation)
        if (relative != 360) {
            if (relative > 360) {
                do {
                    relative -= 360
                } while (relative > 360)
            } else if (relative < 0) {
                do {
                    relative += 360
                } while (relative < 0)
            }
            normalized = relative
        }
        return if (isHorizontal && mirror) mirrorRotation(normalized) else normalized
    }

    @JvmStatic
    fun getDisplayRotationDegrees(context: Context): Int {
        // The values 1, 2 and 3 are the platform's Surface.ROTATION_90, ROTATION_180 and
        // ROTATION_270. 0 and any other value map to 0 degrees.
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        return when (rotation) {
            1 -> 90
            2 -> 180
            3 -> 270
            else -> 0
        }
    }

    /**
     * The drawable is resolved against the application context from Utils.getApp(), so themed
     * attributes follow the application theme, not an activity's.
     */
    @JvmStatic
    fun getAppDrawable(resId: Int): Drawable? {
        return ContextCompat.getDrawable(Utils.getApp(), resId)
    }

    /**
     * Returns the stored install source, or unknown when none is stored. setInstallSource writes
     * the same key.
     */
    @JvmStatic
    fun getInstallSource(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences("app_remote_config", Context.MODE_PRIVATE)
        return if (sharedPreferences != null) sharedPreferences.getString("install_source", "unknown") else "unknown"
    }

    /**
     * Throws IllegalStateException on every call and never returns normally.
     */
    @JvmStatic
    fun throwTwitterNotInitialized() {
        throw IllegalStateException("Must initialize Twitter before using getInstance()")
    }

    /**
     * Reads the JSON value under com_DailyReport from AppSettings, with null as the fallback.
     */
    @JvmStatic
    fun getDailyReportConfig(): ConfigJson? {
        return AppSettings.getInstance().getJsonObject(ConfigKey("com_DailyReport"), null)
    }

    // 根据栈信息拼出 JSON 路径
    @JvmStatic
    fun getJsonPath(stackSize: Int, stack: IntArray, pathNames: Array<String?>, pathIndices: IntArray): String {
        // Builds a path that starts with $ from the first stackSize entries. Scope 1 or 2 appends
        // [index] from pathIndices. Scope 3, 4 or 5 appends a dot plus the name from pathNames; a
        // null name is omitted but its dot is kept. Other scope values add nothing. For example,
        // stack [1, 3], indices [2, 0] and names [null, "id"] give $[2].id.
        val builder = StringBuilder().append('$')
        for (index in 0 until stackSize) {
            val scope = stack[index]
            if (scope != 1 && scope != 2) {
                if (scope == 3 || scope == 4 || scope == 5) {
                    builder.append('.')
                    if (pathNames[index] != null) {
                        builder.append(pathNames[index])
                    }
                }
            } else {
                builder.append('[')
                builder.append(pathIndices[index])
                builder.append(']')
            }
        }
        return builder.toString()
    }

    // 把汉字转为拼音，其余字符原样保留
    @JvmStatic
    fun toPinyin(text: String?): String? {
        // Null or empty input returns null rather than an empty string. Each character in
        // U+4E00..U+9FA5 with a positive PinyinCodes code is replaced by its PinyinTable entry,
        // and U+3007 becomes LING. All other characters, including ideographs with code 0, are
        // appended unchanged, so the output length usually differs from the input length.
        if (TextUtils.isEmpty(text)) {
            return null
        }
        val builder = StringBuilder()
        val length = text!!.length
        for (index in 0 until length) {
            val c = text[index]
            val isHanzi = ('\u4e00' <= c && c <= '\u9fa5' && PinyinCodes.getPinyinCode(c) > 0) || '\u3007' == c
            builder.append(
                if (isHanzi) {
                    if (c == '\u3007') "LING" else PinyinTable.PINYIN_ARRAY[PinyinCodes.getPinyinCode(c)]
                } else {
                    c.toString()
                }
            )
        }
        return builder.toString()
    }

    @JvmStatic
    fun readProperties(reader: Reader): Map<String, String> {
        val map = ConcurrentHashMap<String, String>()
        try {
            val bufferedReader = BufferedReader(reader)
            while (true) {
                val line = bufferedReader.readLine() ?: break
                val parts = Pattern.compile("=").split(line.trim { it <= ' ' })
                map[parts[0]] = parts[1]
            }
            bufferedReader.close()
            return map
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Combines the type name hash with the typeParams array hash, then folds in two separate
     * 31-based hashes, one over element type names and one over element kinds, where null counts
     * as 0. The result depends on element order, so reordering elements changes it.
     */
    @JvmStatic
    fun descriptorHashCode(descriptor: TypeDescriptor, typeParams: Array<TypeDescriptor>): Int {
        val result = descriptor.typeName.hashCode() * 31 + Arrays.hashCode(typeParams)
        val elementCount = descriptor.elementCount
        var namesHash = 1
        for (index in 0 until elementCount) {
            val name = descriptor.getElement(index).typeName
            namesHash = namesHash * 31 + (name?.hashCode() ?: 0)
        }
        var kindsHash = 1
        for (index in 0 until elementCount) {
            val kind = descriptor.getElement(index).kind
            kindsHash = kindsHash * 31 + (kind?.hashCode() ?: 0)
        }
        return (result * 31 + namesHash) * 31 + kindsHash
    }

    /**
     * Sets user_has_add_private_action in app_config before inserting. onDisplayMenuAboutBadge
     * reads this flag to show the private count instead of the new tag. apply writes the flag
     * asynchronously, and the insert runs whether or not an editor was available.
     */
    @JvmStatic
    fun addPrivate(context: Context, privateItem: Private) {
        val sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        if (editor != null) {
            editor.putBoolean("user_has_add_private_action", true)
            editor.apply()
        }
        DataSource.insertPrivate(context, privateItem)
    }

    /**
     * Copies the base format into a JsonFormatBuilder, lets builderAction change it, checks the
     * combination and freezes the result. The checks enforce three rules: array polymorphism only
     * while the discriminator stays type, a custom indent only together with prettyPrint, and a
     * custom indent made only of spaces, tabs, CR and LF. For example, prettyPrint with a tab
     * indent passes, while an indent of two dashes throws IllegalArgumentException.
     */
    @JvmStatic
    fun createJson(json: JsonFormat?, builderAction: (JsonFormatBuilder) -> Unit, mask: Int): JsonFormat {
        // Bit 1 of mask selects JsonFormat.Default as the base. Without it, json is the base and a
        // null json makes checkNotNullParameter throw.
        val from = if ((mask and 1) != 0) JsonFormat.Default else json
        checkNotNullParameter(from, "from")
        val builder = JsonFormatBuilder(from!!)
        builderAction(builder)
        if (builder.useArrayPolymorphism && !objectsEqual(builder.classDiscriminator, "type")) {
            throw IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified")
        }
        if (!builder.prettyPrint) {
            if (!objectsEqual(builder.prettyPrintIndent, "    ")) {
                throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
            }
        } else if (!objectsEqual(builder.prettyPrintIndent, "    ")) {
            val indent = builder.prettyPrintIndent
            var allWhitespace = true
            for (c in indent) {
                if (!(c == ' ' || c == '\t' || c == '\r' || c == '\n')) {
                    allWhitespace = false
                    break
                }
            }
            if (!allWhitespace) {
                throw IllegalArgumentException(
                    "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ${builder.prettyPrintIndent}"
                )
            }
        }
        // The constructor is positional, so the order of the builder fields passed here must match
        // JsonFormatConfig's parameters.
        val configuration = JsonFormatConfig(
            builder.encodeDefaults, builder.ignoreUnknownKeys, builder.isLenient, builder.allowStructuredMapKeys,
            builder.prettyPrint, builder.explicitNulls, builder.prettyPrintIndent, builder.coerceInputValues,
            builder.useArrayPolymorphism, builder.classDiscriminator, builder.allowSpecialFloatingPointValues,
            builder.useAlternativeNames
        )
        return JsonFormatImpl(configuration, builder.serializersModule)
    }

    /**
     * Returns the continuation wrapped by the interceptor in its context, or the continuation
     * itself when the context has none. Resuming the wrapped result goes through that interceptor
     * instead of running inline.
     */
    @JvmStatic
    fun interceptedContinuation(continuation: Continuation<Any?>): Continuation<Any?> {
        return continuation.intercepted()
    }

    /**
     * Mask bit 1 drops parent and creates a root SupervisorJob; otherwise the job becomes a child
     * of parent. In both cases, failures of the job's own children do not cancel it.
     */
    @JvmStatic
    fun createSupervisorJob(parent: Job?, mask: Int): CompletableJob {
        return SupervisorJob(if ((mask and 1) != 0) null else parent)
    }

    /**
     * MATCH_DEFAULT_ONLY restricts the check to activities that accept CATEGORY_DEFAULT, which are
     * the ones an implicit startActivity can launch.
     */
    @JvmStatic
    fun canResolveActivity(context: Context, intent: Intent): Boolean {
        return context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
    }

    /**
     * When value is null, throws IllegalStateException naming the type's canonical name. Anonymous
     * and local classes have no canonical name, so their message starts with null.
     */
    @JvmStatic
    fun checkBuilderRequirement(value: Any?, type: Class<*>) {
        if (value == null) {
            throw IllegalStateException("${type.canonicalName} must be set")
        }
    }

    // 按感知亮度判断是否为浅色
    @JvmStatic
    fun isLightColor(color: Int): Boolean {
        // Weights the squared channels by 0.241, 0.691 and 0.068, which sum to 1, so the
        // brightness runs from 0 to 255; anything above 130 counts as light, and alpha is ignored.
        // For example, white gives 255 (light), pure green about 212 (light) and pure red about
        // 125 (dark).
        val red = Color.red(color)
        val redPart = Color.red(color) * red * 0.241
        val green = Color.green(color)
        val greenPart = Color.green(color) * green * 0.691 + redPart
        val blue = Color.blue(color)
        return Math.sqrt(Color.blue(color) * blue * 0.068 + greenPart) > 130.0
    }

    /**
     * Compares magnitudes only: -3 against 2 gives true, and equal magnitudes give false.
     */
    @JvmStatic
    fun isAbsGreater(first: Float, second: Float): Boolean {
        return Math.abs(first) > Math.abs(second)
    }

    /**
     * The callback runs later on the main thread, never inline, even when this is called from the
     * main thread, because the task is queued on the handler.
     */
    @JvmStatic
    fun postToMain(value: Any?, callback: (Any?) -> Any?) {
        val task = ValueDeliveryTask(value, callback)
        AppExecutors.mainHandler.post(SafeRunnable(task))
    }

    /**
     * Reads test_enabled from app_remote_config, false when absent.
     */
    @JvmStatic
    fun isTestEnabled(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("app_remote_config", Context.MODE_PRIVATE)
        return sharedPreferences?.getBoolean("test_enabled", false) ?: false
    }

    // 解析 ISO-8601 格式或默认格式的时长字符串，返回原始时长值
    @JvmStatic
    fun parseDuration(value: String, strictIso: Boolean): Long {
        // A leading sign is consumed first, and a minus negates the final sum. If the next
        // character is P, the string is read as ISO-8601, with days before T and hours, minutes
        // and seconds after it. Anything else is rejected when strictIso is set; otherwise it is
        // read as Infinity or as components with the short units d, h, m, s, ms, us and ns. In
        // both forms each component goes through longToDuration or doubleToDuration and is summed
        // with RawDurations.plus.
        var length = value.length
        if (length == 0) {
            throw IllegalArgumentException("The string is empty")
        }
        var index = 0
        val firstChar = value[0]
        if (firstChar == '+' || firstChar == '-') {
            index = 1
        }
        val hasSign = index > 0
        val isNegative = hasSign && value.length > 0 && value[0].equals('-', ignoreCase = false)
        if (length <= index) {
            throw IllegalArgumentException("No components")
        }
        var prevUnit: DurationUnit? = null
        var result: Long
        // ISO trace: PT1H30M moves past P, the T switches to time units, 1H adds an hour and 30M
        // adds thirty minutes. P1DT2H also parses, while PT30M1H throws because minutes may not
        // come before hours.
        if (value[index] == 'P') {
            index++
            if (index == length) {
                throw IllegalArgumentException()
            }
            var isTimeComponent = false
            result = 0L
            while (index < length) {
                if (value[index] == 'T') {
                    // A second T, or a T at the very end, throws. After T only H, M and S are
                    // accepted.
                    if (isTimeComponent || ++index == length) {
                        throw IllegalArgumentException()
                    }
                    isTimeComponent = true
                    continue
                }
                var end = index
                while (end < value.length) {
                    val c = value[end]
                    // Digits, signs and dots form the number, so a signed component such as PT-5S
                    // is handled by parseLongSaturating.
                    if (!(c in '0'..'9' || "+-.".contains(c))) {
                        break
                    }
                    end++
                }
                val component = value.substring(index, end)
                if (component.isEmpty()) {
                    throw IllegalArgumentException()
                }
                val unitIndex = component.length + index
                if (unitIndex < 0 || unitIndex > value.lastIndex) {
                    throw IllegalArgumentException("Missing unit for value $component")
                }
                val unitChar = value[unitIndex]
                index = unitIndex + 1
                val unit: DurationUnit
                if (!isTimeComponent) {
                    if (unitChar != 'D') {
                        throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                    unit = DurationUnit.DAYS
                } else if (unitChar == 'H') {
                    unit = DurationUnit.HOURS
                } else if (unitChar == 'M') {
                    unit = DurationUnit.MINUTES
                } else {
                    if (unitChar != 'S') {
                        throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                    }
                    unit = DurationUnit.SECONDS
                }
                // DurationUnit order runs from nanoseconds up to days, so prevUnit <= unit catches
                // a repeated or rising unit; PT1M1M throws here.
                if (prevUnit != null && prevUnit <= unit) {
                    throw IllegalArgumentException("Unexpected order of duration components")
                }
                val dotIndex = component.indexOf('.')
                // Only seconds may carry a fraction: 1.5 splits into the whole part 1 and the
                // fraction .5, each converted and then summed. A dot in an H or M component
                // reaches parseLongSaturating whole and fails there with NumberFormatException.
                if (unit == DurationUnit.SECONDS && dotIndex > 0) {
                    val whole = component.substring(0, dotIndex)
                    val withWhole = RawDurations.plus(result, longToDuration(parseLongSaturating(whole), unit))
                    val fraction = component.substring(dotIndex)
                    result = RawDurations.plus(withWhole, doubleToDuration(fraction.toDouble(), unit))
                } else {
                    result = RawDurations.plus(result, longToDuration(parseLongSaturating(component), unit))
                }
                prevUnit = unit
            }
        } else {
            if (strictIso) {
                throw IllegalArgumentException()
            }
            // Comparing the longer of the remaining length and 8 succeeds only when the rest is
            // exactly Infinity in any letter case, so -infinity gives the negated infinite value.
            // Inf or Infinity1 fall through to component parsing and throw.
            if (value.regionMatches(index, "Infinity", 0, Math.max(length - index, 8), ignoreCase = true)) {
                result = RawDurations.INFINITE
            } else {
                // Without a sign, spaces between components are allowed. With a sign they are
                // allowed only inside parentheses, as in -(1h 30m), where shortening length
                // excludes the closing parenthesis. +1h 30m stops at the space and throws.
                var allowSpaces = !hasSign
                if (hasSign && value[index] == '(' && value.last() == ')') {
                    index++
                    if (index == --length) {
                        throw IllegalArgumentException("No components")
                    }
                    allowSpaces = true
                }
                var afterFirst = false
                result = 0L
                // For example, 1h 30m adds one hour, skips the space, then adds thirty minutes. A
                // fractional component such as 1.5h is allowed only last, so 1.5h 30m throws.
                while (index < length) {
                    if (afterFirst && allowSpaces) {
                        while (index < value.length && value[index] == ' ') {
                            index++
                        }
                    }
                    var end = index
                    while (end < value.length) {
                        val c = value[end]
                        if (!(c in '0'..'9' || c == '.')) {
                            break
                        }
                        end++
                    }
                    val component = value.substring(index, end)
                    if (component.isEmpty()) {
                        throw IllegalArgumentException()
                    }
                    val unitStart = component.length + index
                    var unitEnd = unitStart
                    while (unitEnd < value.length) {
                        // A unit name is the run of lowercase letters after the number, so
                        // uppercase H or a name such as hr reaches the else branch and throws.
                        if (value[unitEnd] !in 'a'..'z') {
                            break
                        }
                        unitEnd++
                    }
                    val unitName = value.substring(unitStart, unitEnd)
                    index = unitName.length + unitStart
                    val unit = when (unitName) {
                        "d" -> DurationUnit.DAYS
                        "h" -> DurationUnit.HOURS
                        "m" -> DurationUnit.MINUTES
                        "s" -> DurationUnit.SECONDS
                        "ms" -> DurationUnit.MILLISECONDS
                        "ns" -> DurationUnit.NANOSECONDS
                        "us" -> DurationUnit.MICROSECONDS
                        else -> throw IllegalArgumentException("Unknown duration unit short name: $unitName")
                    }
                    if (prevUnit != null && prevUnit <= unit) {
                        throw IllegalArgumentException("Unexpected order of duration components")
                    }
                    val dotIndex = component.indexOf('.')
                    if (dotIndex > 0) {
                        val whole = component.substring(0, dotIndex)
                        val withWhole = RawDurations.plus(result, longToDuration(whole.toLong(), unit))
                        val fraction = component.substring(dotIndex)
                        result = RawDurations.plus(withWhole, doubleToDuration(fraction.toDouble(), unit))
                        if (index < length) {
                            throw IllegalArgumentException("Fractional component must be last")
                        }
                    } else {
                        result = RawDurations.plus(result, longToDuration(component.toLong(), unit))
                    }
                    afterFirst = true
                    prevUnit = unit
                }
            }
        }
        // The negation applies to the whole sum, so -1h30m means minus ninety minutes.
        return if (isNegative) RawDurations.negate(result) else result
    }

    /**
     * Lays every child out at the same rectangle, so the children overlap. rect is taken as the
     * parent's coordinates, as View.layout expects, and no measuring happens here.
     */
    @JvmStatic
    fun layoutChildren(group: ViewGroup, rect: Rect) {
        for (index in 0 until group.childCount) {
            group.getChildAt(index).layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    // 为文本中匹配的内容添加可点击的链接样式
    @JvmStatic
    fun applyLinks(textView: TextView, vararg links: TextLink) {
        // Works in three passes over a copy of links. First, each link with a pattern is replaced
        // by one copy per regex match, with the copy's text set to the matched substring. Second,
        // prepended or appended text is inserted around the link text in the content. Third, each
        // literal occurrence of every link's text gets a TouchableLinkSpan.
        val linkList = ArrayList<TextLink>()
        val context = textView.context
        var text: CharSequence = textView.text
        for (link in links) {
            linkList.add(link)
        }
        var size = linkList.size
        var index = 0
        // Removing a pattern link keeps index in place and shrinks size, so the next original
        // entry is checked next. Copies added at the end lie beyond size and are never expanded
        // again. For example, [A whose pattern matches x twice, B] becomes [B, x, x].
        while (index < size) {
            if (linkList[index].pattern != null) {
                val link = linkList[index]
                val pattern = link.pattern
                if (pattern != null) {
                    val matcher = pattern.matcher(text)
                    while (matcher.find()) {
                        val matchedLink = TextLink(link)
                        matchedLink.setText(text.subSequence(matcher.start(), matcher.end()).toString())
                        linkList.add(matchedLink)
                    }
                }
                linkList.removeAt(index)
                size--
                continue
            }
            index++
        }
        // When no links remain, such as a pattern with no matches, the TextView is left unchanged.
        if (linkList.size != 0) {
            val linkCount = linkList.size
            for (linkIndex in 0 until linkCount) {
                val link = linkList[linkIndex]
                // link and linkList[linkIndex] are the same object. When both prepended and
                // appended text are set, the appended step therefore searches for the already
                // prefixed text: foo with prefix a and suffix b becomes a foo, then a foo b.
                if (link.prependedText != null) {
                    val replacement = "${link.prependedText} ${link.text}"
                    text = TextUtils.replace(text, arrayOf(link.text), arrayOf<CharSequence>(replacement))
                    linkList[linkIndex].setText(replacement)
                }
                if (link.appendedText != null) {
                    val replacement = "${link.text} ${link.appendedText}"
                    text = TextUtils.replace(text, arrayOf(link.text), arrayOf<CharSequence>(replacement))
                    linkList[linkIndex].setText(replacement)
                }
            }
            // A single SpannableString is built from the final text and shared by all links, so
            // later links see the spans that earlier links placed.
            var spannable: SpannableString? = null
            for (link in linkList) {
                if (spannable == null) {
                    spannable = SpannableString.valueOf(text)
                }
                // The link text is quoted, so regex characters in it match literally.
                val pattern = Pattern.compile(Pattern.quote(link.text))
                val matcher = pattern.matcher(text)
                while (matcher.find()) {
                    val start = matcher.start()
                    if (start >= 0) {
                        val linkText = link.text
                        if (linkText != null) {
                            val end = linkText.length + start
                            // A new span is placed only if every overlapping span lies inside
                            // start..end; those contained spans are removed as they are checked,
                            // and any span reaching outside the range blocks the new one. So a
                            // longer link replaces shorter links inside it, a shorter link never
                            // splits a longer one, and a link with an identical range replaces the
                            // earlier span.
                            val existingSpans = spannable!!.getSpans(start, end, TouchableLinkSpan::class.java)
                            if (existingSpans.size != 0) {
                                var canApply = true
                                var spanIndex = 0
                                while (spanIndex < existingSpans.size) {
                                    val span = existingSpans[spanIndex]
                                    val spanStart = spannable.getSpanStart(span)
                                    val spanEnd = spannable.getSpanEnd(span)
                                    if (start > spanStart || end < spanEnd) {
                                        canApply = false
                                        break
                                    }
                                    spannable.removeSpan(span)
                                    spanIndex++
                                }
                                if (canApply) {
                                    spannable.setSpan(
                                        TouchableLinkSpan(context, link), start, end,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            } else {
                                spannable.setSpan(
                                    TouchableLinkSpan(context, link), start, end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }
                }
            }
            // After the spannable is set, a LinkMovementHandler is installed unless one is already
            // set or linksClickable is off. The handler is created once and the same instance is
            // shared by every TextView.
            textView.text = spannable
            val movementMethod = textView.movementMethod
            if ((movementMethod != null && movementMethod is LinkMovementHandler) || !textView.linksClickable) {
                return
            }
            if (LinkMovementHandler.instance == null) {
                LinkMovementHandler.instance = LinkMovementHandler()
            }
            textView.movementMethod = LinkMovementHandler.instance!!
        }
    }

    // 用参数依次替换模板中的 %s，多余的参数附加在末尾
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun lenientFormat(template: String?, vararg args: Any?): String {
        // Each argument is turned into a string in place in the args array: null becomes null, and
        // a toString that throws is replaced by a marker naming the class and the exception, which
        // is logged at WARNING. Each %s then takes the next argument. Leftover arguments are
        // appended in square brackets, and surplus %s stay as they are. For example, a %s b with 1
        // and 2 gives a 1 b [2].
        val templateText = template.toString()
        val values = args as Array<Any?>
        for (index in values.indices) {
            val arg = values[index]
            values[index] = if (arg == null) {
                "null"
            } else {
                try {
                    arg.toString()
                } catch (e: Exception) {
                    val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                    "<$objectToString threw ${e.javaClass.name}>"
                }
            }
        }
        // The capacity estimate allows 16 characters per argument, and the builder grows if that
        // is too small.
        val builder = StringBuilder(templateText.length + 16 * values.size)
        var templateStart = 0
        var argIndex = 0
        while (argIndex < values.size) {
            val placeholderStart = templateText.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(templateText, templateStart, placeholderStart)
            builder.append(values[argIndex])
            templateStart = placeholderStart + 2
            argIndex++
        }
        builder.append(templateText, templateStart, templateText.length)
        if (argIndex < values.size) {
            builder.append(" [")
            builder.append(values[argIndex])
            for (rest in argIndex + 1 until values.size) {
                builder.append(", ")
                builder.append(values[rest])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    /**
     * Same result as Kotlin ==: two nulls are equal, null and a non-null value are not, and
     * otherwise first.equals(second) decides.
     */
    @JvmStatic
    fun objectsEqual(first: Any?, second: Any?): Boolean {
        return if (first == null) second == null else first == second
    }

    /**
     * Maps each Camera.Size to its width and height. Because the result is a set, sizes that
     * produce equal CameraResolution values appear once.
     */
    @JvmStatic
    fun toResolutionSet(sizes: Collection<Camera.Size>): Set<CameraResolution> {
        return sizes.map { size -> CameraResolution(size.width, size.height) }.toSet()
    }

    /**
     * A null cause cancels with null. A CancellationException cause is passed through unchanged,
     * and any other cause is wrapped so the cancellation still carries the failure that ended
     * consumption.
     */
    @JvmStatic
    fun cancelConsumed(channel: ReceiveChannel<*>, cause: Throwable?) {
        var exception: CancellationException? = null
        if (cause != null) {
            if (cause is CancellationException) {
                exception = cause
            }
            if (exception == null) {
                exception = kotlinx.coroutines.CancellationException("Channel was consumed, consumer had failed", cause)
            }
        }
        channel.cancel(exception)
    }

    /**
     * Throws an IllegalArgumentException without a message when expression is false.
     */
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Throws UnsupportedOperationException on every call and has no path that returns.
     */
    @JvmStatic
    fun throwReifiedNotInlined() {
        throw UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.")
    }

    /**
     * errorMessage is converted with toString only on failure, so a null message becomes the text
     * null.
     */
    @JvmStatic
    fun checkArgumentWithMessage(expression: Boolean, errorMessage: Any?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }

    /**
     * name is resolved relative to this class's package, or from the classpath root when it starts
     * with a slash, and decoded as UTF-8. The caller owns the returned reader and must close it.
     */
    @JvmStatic
    fun openResourceReader(name: String): Reader? {
        val resourceAsStream = CommonUtils::class.java.getResourceAsStream(name)
        return try {
            InputStreamReader(resourceAsStream, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            null
        }
    }

    /**
     * Returns value unchanged when it is zero or more, so the check can be used inline:
     * checkNonNegative(3) returns 3, and -1 throws.
     */
    @JvmStatic
    fun checkNonNegative(value: Int): Int {
        if (value < 0) {
            throw IllegalArgumentException()
        }
        return value
    }

    /**
     * Acts only when a connection exists and the EditorInfo has no hint yet. It then walks up the
     * parents to the first WithHint and copies its hint into info.hintText, stopping at the first
     * parent that is not a View. The connection itself is returned unchanged in every case,
     * including null.
     */
    @JvmStatic
    fun applyHintToInputConnection(connection: InputConnection?, info: EditorInfo, view: View): InputConnection? {
        if (connection != null && info.hintText == null) {
            var parent = view.parent
            while (parent is View) {
                if (parent is WithHint) {
                    info.hintText = parent.hint
                    return connection
                }
                parent = parent.parent
            }
            return connection
        }
        return connection
    }

    /**
     * Same as checkNonNegative, but with a custom exception message, which may be null.
     */
    @JvmStatic
    fun checkNonNegativeWithMessage(value: Int, message: String?): Int {
        if (value < 0) {
            throw IllegalArgumentException(message)
        }
        return value
    }

    // 超长的纯数字按符号饱和为 Long 的最大或最小值
    @JvmStatic
    fun parseLongSaturating(value: String): Long {
        // After an optional sign, more than 16 characters that are all digits return
        // Long.MIN_VALUE for a leading minus and Long.MAX_VALUE otherwise. Shorter strings, and
        // long strings with any non-digit, go to toLong after a leading plus is dropped; toLong
        // throws NumberFormatException on bad input. For example, +12345678901234567890 gives
        // Long.MAX_VALUE and -42 gives -42.
        val length = value.length
        val startIndex = if (length > 0 && "+-".contains(value[0])) 1 else 0
        if (length - startIndex > 16) {
            if ((startIndex..value.lastIndex).all { value[it] in '0'..'9' }) {
                return if (value[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
            }
        }
        return (if (value.startsWith("+")) value.drop(1) else value).toLong()
    }

    /**
     * IllegalStateException variant: the message is the expression followed by must not be null,
     * and the trace is trimmed to start at the caller.
     */
    @JvmStatic
    fun checkExpressionNotNull(value: Any?, expression: String) {
        if (value == null) {
            val e = IllegalStateException("$expression must not be null")
            sanitizeStackTrace(e, CommonUtils::class.java.name)
            throw e
        }
    }

    /**
     * The buffer starts at the larger of 8192 and available(), which is only an estimate, and
     * grows as needed. The stream is read to its end but not closed.
     */
    @JvmStatic
    fun readBytes(stream: InputStream): ByteArray {
        val buffer = ByteArrayOutputStream(Math.max(8192, stream.available()))
        copyStream(stream, buffer, 8192)
        return buffer.toByteArray()
    }

    /**
     * Returns the value so the call can be chained. A null value throws NullPointerException
     * carrying errorMessage's text, and unlike checkNotNull the trace is not trimmed.
     */
    @JvmStatic
    fun checkNotNullWithMessage(value: Any?, errorMessage: Any?): Any? {
        if (value == null) {
            throw NullPointerException(errorMessage.toString())
        }
        return value
    }

    /**
     * Works like throwReifiedNotInlined: it always throws UnsupportedOperationException.
     */
    @JvmStatic
    fun throwReifiedCallNotSupported() {
        throw UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.")
    }

    /**
     * Throws a NullPointerException without a message, with the trace trimmed so the top frame is
     * the caller.
     */
    @JvmStatic
    fun checkNotNull(value: Any?) {
        if (value == null) {
            val e = NullPointerException()
            sanitizeStackTrace(e, CommonUtils::class.java.name)
            throw e
        }
    }

    // 去掉指定类最后一次出现及其之前的栈帧
    @JvmStatic
    fun sanitizeStackTrace(e: Throwable, className: String): Throwable {
        // Scans the whole trace and keeps the last match, so frames from nested calls inside the
        // class are all dropped. For example, [CommonUtils.checkNotNullParameter, Foo.bar,
        // Main.run] becomes [Foo.bar, Main.run]. With no match, lastIndex stays -1 and the full
        // trace is kept. The same Throwable is modified and returned.
        val stackTrace = e.stackTrace
        val size = stackTrace.size
        var lastIndex = -1
        for (index in 0 until size) {
            if (className == stackTrace[index].className) {
                lastIndex = index
            }
        }
        e.stackTrace = Arrays.copyOfRange(stackTrace, lastIndex + 1, size)
        return e
    }

    /**
     * Throws a NullPointerException with the given message, which may be null, and a trace that
     * starts at the caller.
     */
    @JvmStatic
    fun requireNotNullNpe(value: Any?, message: String?) {
        if (value == null) {
            val e = NullPointerException(message)
            sanitizeStackTrace(e, CommonUtils::class.java.name)
            throw e
        }
    }

    /**
     * Uses the same trimming as checkNotNull, with the message expression must not be null.
     */
    @JvmStatic
    fun checkNotNullValue(value: Any?, expression: String) {
        if (value == null) {
            val e = NullPointerException("$expression must not be null")
            sanitizeStackTrace(e, CommonUtils::class.java.name)
            throw e
        }
    }

    /**
     * createParameterIsNullMessage walks the live stack to name the calling method, and then the
     * exception's own trace is trimmed to start at that caller. createJson uses this check on its
     * base format.
     */
    @JvmStatic
    fun checkNotNullParameter(value: Any?, paramName: String) {
        if (value == null) {
            val e = NullPointerException(createParameterIsNullMessage(paramName))
            sanitizeStackTrace(e, CommonUtils::class.java.name)
            throw e
        }
    }

    /**
     * Returns a cold flow: block runs anew on every collect, with the collector as receiver.
     */
    @JvmStatic
    fun createFlow(block: suspend FlowCollector<Any?>.() -> Unit): Flow<Any?> {
        return flow(block)
    }

    /**
     * Performs the same caller lookup as checkNotNullParameter, but throws
     * IllegalArgumentException instead of NullPointerException.
     */
    @JvmStatic
    fun checkParameterIsNotNull(value: Any?, paramName: String) {
        if (value == null) {
            val e = IllegalArgumentException(createParameterIsNullMessage(paramName))
            sanitizeStackTrace(e, CommonUtils::class.java.name)
            throw e
        }
    }

    /**
     * Writes through the appRemoteConfig holder under the key that getInstallSource reads. When
     * the holder gives no editor, nothing is written.
     */
    @JvmStatic
    fun setInstallSource(context: Context, source: String?) {
        val editor = appRemoteConfig.edit(context)
        if (editor != null) {
            editor.putString("install_source", source)
            editor.apply()
        }
    }

    /**
     * IllegalStateException counterpart of checkArgumentWithMessage; the message may be null.
     */
    @JvmStatic
    fun checkState(expression: Boolean, message: String?) {
        if (!expression) {
            throw IllegalStateException(message)
        }
    }

    /**
     * Does nothing unless both bidResponse and the configuration's watermark are non-empty.
     * Otherwise the watermark goes into the request's extra info map, which is created as a new
     * HashMap when missing. Existing entries are kept, and an earlier value under the same key is
     * replaced.
     */
    @JvmStatic
    fun applyWatermark(request: PAGRequest, bidResponse: String?, configuration: MediationAdConfiguration) {
        if (TextUtils.isEmpty(bidResponse)) {
            return
        }
        val watermark = configuration.watermark
        if (TextUtils.isEmpty(watermark)) {
            return
        }
        var extraInfo: MutableMap<String, Any>? = request.extraInfo
        if (extraInfo == null) {
            extraInfo = HashMap()
        }
        extraInfo["admob_watermark"] = watermark
        request.extraInfo = extraInfo
    }

    /**
     * Toast.makeText needs a thread with a Looper, such as the main thread.
     */
    @JvmStatic
    fun showToast(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * min is checked first, so when min exceeds max, any value below min returns min. For example,
     * clamp(15, 0, 10) gives 10.
     */
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int {
        if (value < min) {
            return min
        }
        if (value > max) {
            return max
        }
        return value
    }

    /**
     * Returns exactly -1, 0 or 1, and because it compares rather than subtracts, it cannot
     * overflow.
     */
    @JvmStatic
    fun compareInts(first: Int, second: Int): Int {
        return if (first < second) -1 else if (first == second) 0 else 1
    }

    @JvmStatic
    fun compareLongs(first: Long, second: Long): Int {
        return if (first < second) -1 else if (first == second) 0 else 1
    }

    /**
     * Keeps the low 32 bits, so -1 becomes 4294967295.
     */
    @JvmStatic
    fun toUnsignedLong(value: Int): Long {
        return value.toLong() and 0xffffffffL
    }

    /**
     * For example, 3 ms gives 3,000,000 ns.
     */
    @JvmStatic
    fun millisToNanos(millis: Long): Long {
        return millis * 1000000
    }

    // 镜像时对应的旋转角度
    @JvmStatic
    fun mirrorRotation(degrees: Int): Int {
        // 0 and 360 give 180, 90 gives 270, 270 gives 90, and every other value, including 180,
        // gives 0. computeRelativeRotation calls this only for horizontal rotations with mirror
        // set.
        if (degrees != 0) {
            if (degrees == 90) {
                return 270
            }
            if (degrees == 270) {
                return 90
            }
            if (degrees != 360) {
                return 0
            }
        }
        return 180
    }

    /**
     * NaN fails both comparisons and is returned unchanged. Otherwise this behaves like clamp,
     * with min winning when the bounds cross.
     */
    @JvmStatic
    fun clampFloat(value: Float, min: Float, max: Float): Float {
        if (value < min) {
            return min
        }
        if (value > max) {
            return max
        }
        return value
    }
}
