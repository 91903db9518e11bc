/*
 * Gathers unrelated helpers behind one class: an instance method scores text with an on-device
 * model, guarded by CrashGuard, and another builds a single-process DataStore. The companion
 * object holds the rest as static members: progression and modulo math, status-bar and duration
 * formatting, remote-config lookups, array and list builders, coroutine job and exception
 * plumbing, and JSON/serialization error factories. Several helpers feed each other:
 * truncateAround shortens input for every JSON message, positiveMod drives
 * lastElementOfProgression, addSuppressedTo serves handleCoroutineException, and singletonList
 * wraps the DataStore initializer. The companion also keeps shared mutable flags, two separate
 * AppUtils instances and the preference store read by isAlwaysDenied.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package app.common.util

import android.content.Context
import android.util.TypedValue
import androidx.datastore.core.CorruptionHandler
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataMigrationInitializer
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.core.SingleProcessDataStore
import androidx.datastore.core.handlers.NoOpCorruptionHandler
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import com.facebook.appevents.ml.ModelManager
import com.welvelix.common.runtimepermissionguide.model.RuntimePermissionGroup
import crashshield.CrashGuard
import prefs.ConfigPreferences
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlin.collections.ArrayAsCollection
import kotlin.collections.builders.ListBuilder
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.platformExceptionHandlers
import kotlinx.coroutines.unboxState
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.AbstractJsonLexer
import kotlinx.serialization.json.internal.CharMappings
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.internal.JsonEncodingException
import remoteconfig.AppSettings
import xyz.fenvaria.messenger.R

open class AppUtils {

    /**
     * Returns true only when the model yields a prediction other than "none" for the given text;
     * any CrashGuard flag or failure path returns false.
     */
    fun checkMtmlIntegrity(content: String?): Boolean {
        // CrashGuard is asked twice, once bare and once inside try, so a throwing check is routed
        // to handleThrowable and reported as false.
        if (CrashGuard.isCrashing(this)) {
            return false
        }
        val crashing: Boolean
        try {
            crashing = CrashGuard.isCrashing(this)
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
            return false
        }
        var prediction: String? = null
        if (!crashing) {
            try {
                // Empty dense feature vector of 30 values
                val floats = FloatArray(30)
                for (i in floats.indices) {
                    floats[i] = 0.0f
                }
                // The model gets a batch of one: one dense row and one text entry, so only index 0
                // of the result is read.
                val predictions =
                    ModelManager.predict(
                        ModelManager.Task.MTML_INTEGRITY_DETECT,
                        arrayOf(floats),
                        arrayOf(content)
                    )
                // A null result array or a null first entry both collapse to "none", which the
                // final comparison turns into false.
                prediction = if (predictions != null) predictions[0] ?: "none" else "none"
            } catch (e: Throwable) {
                // A failing handleThrowable is itself reported and ends the check with false.
                try {
                    CrashGuard.handleThrowable(e, this)
                } catch (e2: Throwable) {
                    CrashGuard.handleThrowable(e2, this)
                    return false
                }
            }
        }
        try {
            return "none" != prediction
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
            return false
        }
    }

    /**
     * Builds a DataStore whose file comes from produceFile; the default scope is created per call
     * on Dispatchers.IO with a SupervisorJob, so one failed child does not cancel the scope.
     */
    fun <T> createDataStore(
        serializer: Serializer<T>,
        corruptionHandler: ReplaceFileCorruptionHandler<T>? = null,
        migrations: List<DataMigration<T>> = emptyList(),
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile: () -> File
    ): DataStore<T> {
        // With no handler given, the NoOpCorruptionHandler is used.
        val handler: CorruptionHandler<T> = corruptionHandler ?: NoOpCorruptionHandler()
        // All migrations are folded into one initializer, passed as the only init task.
        val initTasks = singletonList(DataMigrationInitializer.getInitializer(migrations))
        return SingleProcessDataStore(produceFile, serializer, initTasks, handler, scope)
    }

    companion object {
        @JvmField
        var enabled: Boolean = false

        @JvmField
        var checked: Boolean = false

        /**
         * instance and sharedInstance are two distinct objects, not aliases of one another.
         */
        @JvmField
        val instance = AppUtils()

        @JvmField
        val sharedInstance = AppUtils()

        /**
         * Backs isAlwaysDenied; every key read there starts with "choose_always_denied_".
         */
        @JvmField
        val permissionPrefs = ConfigPreferences("runtime_permission")

        @JvmField
        val fastScrollerAttrs = intArrayOf(
            R.attr.bubbleColor, R.attr.bubbleSize, R.attr.bubbleTextColor,
            R.attr.bubbleTextSize, R.attr.handleColor, R.attr.hideScrollbar, R.attr.showBubble, R.attr.showTrack,
            R.attr.trackColor
        )

        @JvmStatic
        fun lastElementOfProgression(start: Int, end: Int, step: Int): Int {
            var last = end
            if (step > 0) {
                if (start < end) {
                    last -= positiveMod(positiveMod(end, step) - positiveMod(start, step), step)
                }
            } else {
                // Reached only for step <= 0, so this test is true exactly when step is zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    val negatedStep = -step
                    last += positiveMod(positiveMod(start, negatedStep) - positiveMod(end, negatedStep), negatedStep)
                }
            }
            return last
        }

        @JvmStatic
        fun getStatusBarHeight(context: Context): Int {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return context.resources.getDimensionPixelSize(resourceId)
            }
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                context.resources.displayMetrics
            ).toInt()
        }

        @JvmStatic
        fun formatDuration(milliSecond: Long): String {
            val totalSecond = (milliSecond / 1000).toInt()
            val second = totalSecond % 60
            val minute = totalSecond / 60 % 60
            val hour = totalSecond / 3600
            return if (hour > 0) {
                String.format(Locale.getDefault(), "%1\$d:%2\$02d:%3\$02d", hour, minute, second)
            } else {
                String.format(Locale.getDefault(), "%1\$d:%2\$02d", minute, second)
            }
        }

        @JvmStatic
        fun isAlwaysDenied(
            context: Context,
            group: RuntimePermissionGroup?,
            defaultValue: Boolean
        ): Boolean {
            return permissionPrefs.getBoolean(
                context,
                "choose_always_denied_" + group!!.permissionConfigName,
                defaultValue
            )
        }

        @JvmStatic
        fun stackTraceToString(e: Throwable?): String {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e!!.printStackTrace(pw)
            pw.flush()
            return sw.toString()
        }

        @JvmStatic
        fun getNativeAdsMaxNumber(): Int {
            val config = AppSettings.getInstance()
            return config.getLong(
                config.getKey("app_MainPageNativeAdsMaxNumber"),
                3
            ).toInt()
        }

        @JvmStatic
        fun isMsgCategoryTabsShown(): Boolean {
            val config = AppSettings.getInstance()
            return config.getBoolean(
                config.getKey("app_ShowMsgCategoryTabs"),
                true
            )
        }

        @JvmStatic
        fun getProPromotionInterval(): Long {
            val config = AppSettings.getInstance()
            return 86400000L * config.getLong(
                config.getKey("app_ShowProPromotionPageInterval"),
                2
            )
        }

        @JvmStatic
        fun isHomeBannerAdShown(): Boolean {
            val config = AppSettings.getInstance()
            return config.getBoolean(
                config.getKey("app_HomeBannerAdShow"),
                false
            )
        }

        @JvmStatic
        fun truncateAround(sequence: CharSequence, focusPosition: Int): CharSequence {
            val maxLen = 60

            // Short texts are returned as they are.
            if (sequence.length < 200) {
                return sequence
            }

            // Without a focus point only the last characters are kept.
            if (focusPosition == -1) {
                val substringIndex = sequence.length - maxLen
                if (substringIndex <= 0) return sequence
                return "....." + sequence.subSequence(substringIndex, sequence.length).toString()
            }

            // The window spans 30 characters each side of the focus, end exclusive, clipped to the
            // text bounds below.
            val focusEnd = focusPosition + 30
            var startIndex = focusPosition - 30

            var prefix = "....."
            var postfix = "....."

            // A start of exactly 0 also drops the leading marker, since nothing before it was cut.
            if (startIndex <= 0) {
                startIndex = 0
                prefix = ""
            }

            // If the window reaches the end of the text, no trailing marker is added.
            if (focusEnd >= sequence.length) {
                postfix = ""
            }

            var endIndex = focusEnd
            if (endIndex > sequence.length) {
                endIndex = sequence.length
            }
            return prefix + sequence.subSequence(startIndex, endIndex).toString() + postfix
        }

        @JvmStatic
        fun positiveMod(a: Int, b: Int): Int {
            val mod = a % b
            return if (mod < 0) mod + b else mod
        }

        @JvmStatic
        fun positiveModLong(a: Long, b: Long): Long {
            val mod = a % b
            return if (mod < 0L) mod + b else mod
        }

        @JvmStatic
        fun arrayOfCapacity(capacity: Int): Array<Any?> {
            require(capacity >= 0) { "capacity must be non-negative." }
            return arrayOfNulls(capacity)
        }

        @JvmStatic
        fun copyOfNewSize(array: Array<Any?>, newSize: Int): Array<Any?> {
            return array.copyOf(newSize)
        }

        @JvmStatic
        fun setNullAt(array: Array<Any?>, index: Int) {
            array[index] = null
        }

        @JvmStatic
        fun fillNullRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            for (index in fromIndex until toIndex) {
                setNullAt(array, index)
            }
        }

        // Runs the block in place and completes the coroutine with its result unless it suspended.
        @JvmStatic
        fun runInPlaceOrReturn(coroutine: ScopeCoroutine<*>, receiver: Any?, block: (Any?, Any?) -> Any?): Any? {
            // The block receives the coroutine as its continuation; a throw is captured as
            // CompletedExceptionally so it goes through the same completion path as a normal
            // result.
            val result: Any? = try {
                block.invoke(receiver, coroutine)
            } catch (e: Throwable) {
                CompletedExceptionally(e)
            }
            // COROUTINE_SUSPENDED is returned as is when the block suspended, so the caller
            // suspends too and resumption completes the coroutine later.
            var value: Any? = COROUTINE_SUSPENDED
            if (result !== value) {
                val state = coroutine.makeCompletingOnce(result)
                // If children are still running, the coroutine cannot finish yet and the suspended
                // marker stays the result.
                if (state !== COMPLETING_WAITING_CHILDREN) {
                    // A failed completion rethrows its cause to the caller instead of returning a
                    // wrapped state.
                    if (state is CompletedExceptionally) {
                        throw state.cause
                    }
                    value = state.unboxState()
                }
            }
            return value
        }

        @JvmStatic
        fun cancelJob(context: CoroutineContext, cause: CancellationException? = null) {
            val job = context.get(Job)
            job?.cancel(cause)
        }

        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic
        fun throwIfCancelled(context: CoroutineContext) {
            val job = context.get(Job)
            // Any inactive job throws, which includes one that completed normally as well as a
            // cancelled one.
            if (job != null && !job.isActive) {
                throw job.getCancellationException()
            }
        }

        // The parent argument is not used; the job is always created without a parent.
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun createJob(parent: Job? = null): CompletableJob {
            return SupervisorJob(null)
        }

        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            // Every registered handler is tried; one reporting success ends the handling.
            for (handler in platformExceptionHandlers) {
                try {
                    handler.handleException(context, exception)
                } catch (processed: ExceptionSuccessfullyProcessed) {
                    return
                } catch (t: Throwable) {
                    val e: Throwable
                    // A handler that rethrows the original is reported as is; any other failure is
                    // wrapped, with the original attached as suppressed.
                    if (exception === t) {
                        e = exception
                    } else {
                        e = RuntimeException("Exception while trying to handle coroutine exception", t)
                        addSuppressedTo(e, exception)
                    }
                    val currentThread = Thread.currentThread()
                    currentThread.uncaughtExceptionHandler.uncaughtException(
                        currentThread,
                        e
                    )
                }
            }

            // Reached when no handler reported success: the context is attached as a suppressed
            // diagnostic, and a failure while attaching is ignored so the exception still gets
            // reported.
            try {
                addSuppressedTo(
                    exception,
                    DiagnosticCoroutineContextException(context)
                )
            } catch (ignored: Throwable) {
            }

            val currentThread = Thread.currentThread()
            currentThread.uncaughtExceptionHandler.uncaughtException(
                currentThread,
                exception
            )
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        @JvmStatic
        fun throwLocalPropertyUnsupported(): Nothing {
            throw UnsupportedOperationException("Not supported for local property reference.")
        }

        @JvmStatic
        fun <T> singletonList(element: T): List<T> {
            return java.util.Collections.singletonList(element)
        }

        @JvmStatic
        fun <T> newArrayList(vararg elements: T): MutableList<T> {
            return if (elements.isEmpty()) ArrayList() else ArrayList(ArrayAsCollection(elements, isVarargs = true))
        }

        @JvmStatic
        fun <T> singletonOrEmpty(list: List<T>): List<T> {
            return when (list.size) {
                0 -> emptyList()
                1 -> singletonList(list[0])
                else -> list
            }
        }

        @JvmStatic
        fun <T> asList(vararg elements: T): List<T> {
            return elements.asList()
        }

        @JvmStatic
        fun <T> buildListCopy(list: List<T>): List<T> {
            return (list as ListBuilder<T>).build()
        }

        @JvmStatic
        fun <T> listOfElements(vararg elements: T): List<T> {
            return if (elements.isNotEmpty()) elements.asList() else emptyList()
        }

        @JvmStatic
        fun <T> arrayListOfElements(vararg elements: T): ArrayList<T> {
            return if (elements.isEmpty()) ArrayList() else ArrayList(ArrayAsCollection(elements, isVarargs = true))
        }

        @JvmStatic
        fun getIndices(collection: Collection<*>): IntRange {
            return IntRange(0, collection.size - 1)
        }

        @JvmStatic
        fun <T> lastIndex(list: List<T>): Int {
            return list.size - 1
        }

        @JvmStatic
        fun <T> iteratorOf(array: Array<out T>): Iterator<T> {
            return array.iterator()
        }

        @JvmStatic
        fun stripDashes(s: String?): String? {
            return if (s == null) {
                null
            } else if (s.startsWith("--")) {
                s.substring(2, s.length)
            } else if (s.startsWith("-")) {
                s.substring(1, s.length)
            } else {
                s
            }
        }

        @JvmStatic
        fun getAndAddSaturated(i: AtomicLong, n: Long): Long {
            var current: Long
            do {
                current = i.get()
                if (current == Long.MAX_VALUE) return Long.MAX_VALUE
            } while (!i.compareAndSet(current, addSaturated(current, n)))
            return current
        }

        @JvmStatic
        fun addSaturated(m: Long, n: Long): Long {
            val r = m + n
            return if (r < 0) Long.MAX_VALUE else r
        }

        @JvmStatic
        fun addSuppressedTo(t: Throwable, exception: Throwable) {
            if (t !== exception)
                t.addSuppressed(exception)
        }

        @JvmStatic
        fun charToTokenClass(c: Char): Byte {
            return if (c < '~') CharMappings.CHAR_TO_TOKEN[c.code] else 0.toByte()
        }

        @JvmStatic
        fun jsonDecodingException(offset: Int, message: String): JsonDecodingException {
            val msg = if (offset >= 0) "Unexpected JSON token at offset $offset: $message" else message
            return JsonDecodingException(msg)
        }

        @JvmStatic
        fun jsonDecodingExceptionWithInput(offset: Int, message: String, input: CharSequence): JsonDecodingException {
            return jsonDecodingException(offset, message.plus("\nJSON input: " + truncateAround(input, offset)))
        }

        @JvmStatic
        fun AbstractJsonLexer.throwNonFiniteFloat(result: Number): Nothing {
            fail(
                "Unexpected special floating-point value $result. By default, non-finite floating point values are prohibited because they do not conform JSON specification",
                hint = "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'"
            )
        }

        @JvmStatic
        fun nonFiniteMessage(key: Number, value: String?, output: String): String {
            return "Unexpected special floating-point value $key with key $value." +
                    " By default, non-finite floating point values are prohibited because they do not conform JSON specification." +
                    " It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'" +
                    "\nCurrent output: ${truncateAround(output, -1)}"
        }

        @JvmStatic
        fun nonFiniteDecodingException(key: Number, value: String?, output: String): JsonDecodingException {
            return jsonDecodingException(-1, nonFiniteMessage(key, value, output))
        }

        @JvmStatic
        fun nonFiniteEncodingException(key: Number, output: String): JsonEncodingException {
            return JsonEncodingException(
                "Unexpected special floating-point value $key." +
                        " By default, non-finite floating point values are prohibited because they do not conform JSON specification." +
                        " It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'" +
                        "\nCurrent output: ${truncateAround(output, -1)}"
            )
        }

        @JvmStatic
        fun nonFiniteEncodingExceptionWithKey(key: Number, value: String?, output: String): JsonEncodingException {
            return JsonEncodingException(nonFiniteMessage(key, value, output))
        }

        @JvmStatic
        fun invalidMapKeyException(serialDescriptor: SerialDescriptor): JsonEncodingException {
            return JsonEncodingException(
                "Value of type '" + serialDescriptor.serialName + "' can't be used in JSON as a key in the map. " +
                        "It should have either primitive or enum kind, but its kind is '" + serialDescriptor.kind + "'.\n" +
                        "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
            )
        }

        @JvmStatic
        fun throwSubtypeNotRegistered(className: String?, baseClass: KClass<*>): Nothing {
            val subName = "in the scope of '" + baseClass.simpleName + '\''
            val msg = if (className == null)
                "Class discriminator was missing and no default polymorphic serializers were registered $subName"
            else
                "Class '$className' is not registered for polymorphic serialization $subName.\nMark the base class as 'sealed' or register the serializer explicitly."
            throw SerializationException(msg)
        }

        @JvmStatic
        fun throwMissingFields(seen: Int, required: Int, descriptor: SerialDescriptor) {
            val missingFieldsList = ArrayList<String>()
            var missingFields = required and seen.inv()
            for (i in 0..31) {
                if ((missingFields and 1) != 0) {
                    missingFieldsList.add(descriptor.getElementName(i))
                }
                missingFields = missingFields ushr 1
            }
            throw MissingFieldException(missingFieldsList, descriptor.serialName)
        }
    }
}
