/*
 * Provides an abstract base that mixes static JSON and error helpers, a decoder that accepts only
 * integer primitives through subclass methods, and an RxJava source. Decoding stays on one
 * instance at every nesting level, because beginStructure, beginNested and beginNestedElement
 * return this. Element methods ignore descriptor and index and fall through to the value methods.
 * String, float, double, boolean, char and enum values end in throwUntypedError. subscribe wraps
 * the subclass's subscribeObserver in RxJava's exception contract. observeOnBuffered,
 * subscribeOnScheduler and subscribeWithCallbacks wrap this source, so their subscriptions reach
 * subscribe. Subclasses supply the JSON accessors, the four integer decoders and the other
 * abstract members.
 */
package app.ignite

import android.graphics.Path
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Pair
import android.view.View

import com.digitalturbine.ignite.authenticator.events.c
import com.loper7.date_time_picker.number_picker.NumberPicker

import app.util.CommonUtils

import listeners.Listener

import io.reactivex.internal.operators.observable.ObservableObserveOn
import io.reactivex.internal.operators.observable.ObservableSubscribeOn

import kotlin.reflect.KClass

import io.reactivex.internal.observers.LambdaObserver

import java.io.PrintWriter
import java.io.StringWriter
import java.util.Calendar
import java.util.Objects

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest

import kotlinx.serialization.SerializationException

import org.json.JSONArray
import org.json.JSONObject

import kotlin.coroutines.Continuation

import carouselhost.CarouselHost

import logs.Logger

import io.reactivex.plugins.RxJavaPlugins

import stats.InstallStats

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Scheduler

import version.IgniteVersionInfo

import serializers.DeserializationStrategy
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationStrategy

import kotlinx.serialization.descriptors.SerialDescriptor

import decoding.CompositeDecoder
import decoding.Decoder

import io.reactivex.functions.Consumer

import io.reactivex.disposables.Disposable

import io.reactivex.internal.functions.Functions

abstract class IgniteDecoder : InstallStats, ObservableSource<Any>, Decoder, CompositeDecoder {
    companion object {
        @JvmStatic
        fun parseIgniteVersion(json: JSONObject): IgniteVersionInfo {
            var igniteVersion = ""
            var supportsGetProperty = false
            try {
                if (json.has("data")) {
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        igniteVersion = data.optString("igniteVersion", "")
                        if (data.has("features")) {
                            val features = data.optJSONArray("features")
                            if (features != null) {
                                for (i in features.length() - 1 downTo 0) {
                                    val feature = features.optJSONObject(i)
                                    if (feature.has("type")
                                        && "GET_PROPERTY".equals(feature.optString("type", ""), ignoreCase = true)) {
                                        supportsGetProperty = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.log("IgniteVersionParser: exception on parse: %s", e.message)
            }
            return IgniteVersionInfo(supportsGetProperty, igniteVersion)
        }

        // Flattens the error details into alternating key and value entries
        @JvmStatic
        fun buildErrorParams(error: Throwable, errorEvent: c?): Array<Any?> {
            // Entries go in a fixed order: exception_name, then description (which can be null),
            // then stack_trace only when non-empty, then error_code only when errorEvent is given.
            val list = ArrayList<Pair<*, *>>(3)
            list.add(Pair("exception_name", error.javaClass.simpleName))
            list.add(Pair("description", error.message))
            val writer = StringWriter()
            error.printStackTrace(PrintWriter(writer))
            val stackTrace = writer.buffer.toString()
            if (!TextUtils.isEmpty(stackTrace)) {
                list.add(Pair("stack_trace", stackTrace))
            }
            if (errorEvent != null) {
                list.add(Pair("error_code", errorEvent.a()))
            }
            // Keys land at even indexes and values at odd ones. Four pairs give eight entries,
            // running from key 0 and value 1 to key 6 and value 7.
            val params = arrayOfNulls<Any>(list.size * 2)
            var valueIndex = 1
            var keyIndex = 0
            for (i in 0 until list.size) {
                val pair = list[i]
                params[keyIndex] = pair.first
                params[valueIndex] = pair.second
                keyIndex += 2
                valueIndex += 2
            }
            return params
        }

        @JvmStatic
        fun invertedFraction(value: Float, end: Float, start: Float): Float {
            // Gives 1 at start and 0 at end. With start 0, end 10 and value 2.5 the result is 1 -
            // 0.25 = 0.75. Values outside the range fall below 0 or rise above 1. Equal end and
            // start divide by zero and give an infinite or NaN result.
            return 1.0f - (value - start) / (end - start)
        }
    }

    abstract fun setListener(pListener: Listener)

    abstract fun getString(p0: String): String?

    abstract fun containsKey(key: String): Boolean

    abstract fun getJsonArray(key: String): JSONArray?

    abstract fun hasKey(key: String): Boolean

    /**
     * parseStringMap reads through this accessor, so a null here makes it return null.
     */
    abstract fun getJsonObject(key: String): JSONObject?

    abstract fun getDoubleOrDefault(location: String) : Double

    abstract fun getLong(key: String): Long

    /**
     * Throws SerializationException naming the runtime class. The Any return type only lets the
     * value methods below cast the result, and those casts are never reached.
     */
    open fun throwUntypedError(): Any {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    /**
     * Each non-integer value method here fails this way, so a subclass can decode only through the
     * abstract Long, Short, Int and Byte methods or its own overrides.
     */
    override fun decodeStringValue(): String = throwUntypedError() as String

    abstract override fun decodeLongValue(): Long

    abstract override fun decodeShortValue(): Short

    abstract override fun decodeIntValue(): Int

    abstract override fun decodeByteValue(): Byte

    override fun decodeFloatValue(): Float = throwUntypedError() as Float

    override fun decodeDoubleValue(): Double = throwUntypedError() as Double

    override fun decodeBooleanValue(): Boolean = throwUntypedError() as Boolean

    override fun decodeCharValue(): Char = throwUntypedError() as Char

    override fun decodeEnumElement(enumDescriptor: SerialDescriptor): Int = throwUntypedError() as Int

    /**
     * Element methods drop descriptor and index and reuse the value methods, so they succeed and
     * fail exactly as those do.
     */
    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeStringValue()

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBooleanValue()

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte = decodeByteValue()

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char = decodeCharValue()

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDoubleValue()

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloatValue()

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeIntValue()

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short = decodeShortValue()

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLongValue()

    /**
     * decodeNull returns null while isNullValue reports false, so this class never signals a null
     * ahead of reading.
     */
    override fun decodeNull() = null

    override fun isNullValue() = false

    override fun <T : Any> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        // previousValue, descriptor and index are dropped, and the deserializer reads straight
        // from this decoder.
        return decodeSerializableImpl(deserializer)
    }

    override fun <T : Any> decodeSerializableImpl(deserializer: DeserializationStrategy<T?>): T? {
        return deserializer.deserialize(this)
    }

    override fun isNullableSupported(): Boolean {
        return true
    }

    override fun <T : Any> decodeNullableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        // isNullableSupported returns true here, so the null branch runs only in a subclass that
        // overrides it to false, and only for a non-nullable descriptor. Otherwise this behaves
        // like decodeSerializableImpl.
        return when {
            !deserializer.descriptor.isNullable && !isNullableSupported() -> decodeNull()
            else -> decodeSerializableImpl(deserializer)
        }
    }

    open fun parseStringMap(key: String): Map<String, String>? {
        // Returns null when the key has no object or the object has no keys, so the result is
        // never an empty map. optString turns non-string values into their text.
        val jsonObject = getJsonObject(key) ?: return null
        val map = hashMapOf<String, String>()
        for (str in jsonObject.keys()) {
            map[str] = jsonObject.optString(str)
        }
        if (map.size <= 0) {
            return null
        }
        return map
    }

    /**
     * Returns the number of days in a month, with months zero-based as Calendar uses them, so
     * month 1 of a leap year gives 29. A null argument, a non-positive year, a negative month or
     * any exception gives 0.
     */
    open fun getMaxDayOfMonth(year: Int?, month: Int?): Int {
        try {
            if (year == null || month == null || year <= 0 || month < 0) {
                return 0
            }
            val instance = Calendar.getInstance()
            // clear drops the current date and time fields, so only the given year and month
            // decide the result.
            instance.clear()
            instance[Calendar.YEAR] = year
            instance[Calendar.MONTH] = month
            return instance.getActualMaximum(Calendar.DATE)
        } catch (unused: Exception) {
            return 0
        }
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this
    /**
     * Returns -1 for every descriptor without reading any input.
     */
    override fun decodeElementIndex(p0: SerialDescriptor): Int {
        return -1
    }

    override fun beginNestedElement(p0: SerialDescriptor, p1: Int): Decoder {
        // Picks the descriptor of element p1 and hands it to beginNested, which returns this
        // decoder unchanged.
        return beginNested(p0.getElementDescriptor(p1))
    }

    override fun beginNested(descriptor: SerialDescriptor): Decoder = this

    /**
     * There is nothing to close, since nested levels share this instance.
     */
    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * subscribe may throw only NullPointerException. An NPE from subscribeObserver passes through
     * unchanged. Any other Throwable first goes to CommonUtils.rethrowIfFatal, is then reported to
     * RxJavaPlugins.onError, and is finally wrapped in an NPE that keeps it as the cause.
     */
    override fun subscribe(p0: Observer<in Any>) {
        Objects.requireNonNull(p0, "observer is null");
        try {
            subscribeObserver(p0);
        } catch (t: NullPointerException) {
            throw t;
        } catch (v: Throwable) {
            CommonUtils.rethrowIfFatal(v);
            RxJavaPlugins.onError(v);
            val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(v);
            throw npe;
        }
    }

    /**
     * Receives every subscription made through subscribe and, through it, through the wrapping
     * operators below.
     */
    abstract fun subscribeObserver(p0: Observer<*>)

    open fun observeOnBuffered(p0: Scheduler) : Observable<Any> {
        // The queue between threads uses RxJava's global buffer size. With delayError false, an
        // error can be delivered ahead of items still queued.
        val bufferSize = Observable.bufferSize();
        // Fails at call time when Observable.bufferSize() is not positive.
        if (bufferSize <= 0) {
            throw IllegalArgumentException(android.support.v4.media.d_2.f("bufferSize", " > 0 required but it was ", bufferSize));
        } else {
            return ObservableObserveOn(this, p0, false, bufferSize);
        }
    }

    open fun decodeFromBytes(p0: ByteArray): InstallStats {
        // Decodes the whole array, from offset 0 through its length.
        return decodeByteArray(p0, 0, p0.size)
    }

    abstract override fun decodeByteArray(data: ByteArray, offset: Int, length: Int) : InstallStats

    open fun subscribeWithCallbacks(p0: Consumer<Any>): Disposable {
        // Only item handling comes from p0; errors, completion and subscription use RxJava's
        // defaults. The observer is returned so the caller can dispose the subscription.
        val lambdaObserver : LambdaObserver<Any> = LambdaObserver(p0, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        subscribe(lambdaObserver);
        return lambdaObserver;
    }

    open fun subscribeOnScheduler(p0: Scheduler) : Observable<Any> {
        Objects.requireNonNull(p0, "scheduler is null");
        // Wraps this source so the subscription itself, and with it subscribeObserver, runs on the
        // given scheduler.
        return ObservableSubscribeOn(this, p0);
    }

    abstract fun encodeChar(selection: Char): InstallStats

    abstract fun createEncoderFor(color: KClass<*>, description: Any) : SerializationStrategy<*>

    abstract fun createDecoderFor(args: KClass<*>, value: String) : DeserializationStrategy<*>

    abstract fun createSerializer(args: KClass<*>, countries: List<Any> = emptyList()): PolymorphicSerializer<*>

    abstract fun runOnMain(pRunnable: Runnable)

    abstract fun clearState()

    abstract fun release()

    abstract val isEnabledFor: Boolean

    abstract fun postDelayed(pRunnable: Runnable)

    abstract fun setPosition(pI: Int)

    abstract fun createPath(pF: Float, pF1: Float, pF2: Float, pF3: Float) : Path

    abstract fun setTypeface(pTypeface: Typeface, pB: Boolean)

    abstract fun readFromStore(context: GetTopicsRequest, key: Continuation<Any?>): Any?

    abstract fun createCarouselLayout(p0: CarouselHost, p1: View) : com.google.android.material.carousel.b

    abstract fun acceptsPosition(p0: CarouselHost, p1: Int): Boolean

    abstract fun readDescriptorName(): String

    /**
     * These return the decoder type, so configuration calls can chain.
     */
    abstract fun withPicker(p0: Int, p1: NumberPicker): IgniteDecoder

    abstract fun withDefaults(): IgniteDecoder

    abstract fun withIndent(p0Value: Int): IgniteDecoder
}
