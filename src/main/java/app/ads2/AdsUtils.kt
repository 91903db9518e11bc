/*
 * Gathers unrelated helpers in one singleton object: overflow-safe duration differences, a
 * reflective message call into Unity, kotlinx.serialization lookup for classes and their type
 * arguments, reusable cancellable continuations, a JSON url list toggled through two k_2 calls, ad
 * flags read from the ad_config preference file, calendar field comparisons, and small numeric and
 * text checks. Most methods stand alone. parameterSerializers can build the list that
 * parametrizedSerializer indexes, the isSame* checks build on one another from year down to
 * minute, and saturatingDiff falls back on signedInfinity. The one var field caches the Unity
 * class after its first lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.coroutines.InternalCoroutinesApi::class)

package app.ads2

import android.content.Context
import android.util.Log
import prefs.ConfigPreferences
import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.lang.reflect.Method
import java.util.Calendar
import java.util.Collections
import kotlin.collections.builders.MapBuilder
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.sequences.ConstrainedOnceSequence
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.convertDurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.disposeOnCancellation
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.Symbol
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.HashMapSerializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.ReferenceArraySerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.builtinSerializerOrNull
import kotlinx.serialization.internal.compiledSerializerImpl
import kotlinx.serialization.internal.constructSerializerForGivenTypeArgs
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import xyz.fenvaria.messenger.R

object AdsUtils {

    /**
     * Null until sendUnityMessage first finds the class by name; after that, later calls skip the
     * lookup.
     */
    var unityPlayerClass: Class<*>? = null
    val dragSelectAttrs = intArrayOf(
        R.attr.dsrv_autoScrollEnabled, R.attr.dsrv_autoScrollHotspotHeight,
        R.attr.dsrv_autoScrollHotspot_offsetBottom, R.attr.dsrv_autoScrollHotspot_offsetTop
    )
    val emptyContinuations: Array<Continuation<*>?> = arrayOfNulls(0)
    /**
     * A distinct object, so it can be told apart by identity from any real value.
     */
    val conditionFalse: Any = Symbol("CONDITION_FALSE")
    val adConfigStore = ConfigPreferences("ad_config")

    /**
     * Returns the object itself, so every call yields the same instance.
     */
    fun getInstance(): AdsUtils {
        return this
    }

    /**
     * Returns value minus origin as a Duration in unit, without wrapping around when the Long
     * subtraction overflows.
     */
    fun saturatingDiff(value: Long, origin: Long, unit: DurationUnit): Duration {
        // Subtraction overflows only when diff's sign differs from value's but matches origin's,
        // which the xor test below reads from the sign bit.
        val diff = value - origin
        // The subtraction overflowed
        if (((diff xor value) and (diff xor origin).inv()) < 0L) {
            val milliseconds = DurationUnit.MILLISECONDS
            // Units finer than milliseconds are split into whole milliseconds plus a leftover so
            // each part fits a Long; with nanoseconds, unitsPerMilli is 1_000_000, and value and
            // origin are each divided and taken modulo that before subtracting.
            if (unit < milliseconds) {
                val unitsPerMilli = convertDurationUnit(1L, milliseconds, unit)
                val millisDiff = value / unitsPerMilli - origin / unitsPerMilli
                val remainderDiff = value % unitsPerMilli - origin % unitsPerMilli
                return millisDiff.toDuration(milliseconds) + remainderDiff.toDuration(unit)
            }
            // Coarser units saturate. Overflow flips the sign of diff, so its negation has the
            // right sign: value Long.MAX_VALUE and origin -1 wrap diff to Long.MIN_VALUE,
            // signedInfinity gives negative infinity, and the minus turns it into positive
            // infinity.
            return -signedInfinity(diff)
        }
        return diff.toDuration(unit)
    }

    /**
     * Calls UnitySendMessage(String, String, String) by reflection; any failure, including the
     * Unity class being absent, is logged and swallowed, so callers never see an exception.
     */
    fun sendUnityMessage(objectName: String, methodName: String, message: String) {
        try {
            if (unityPlayerClass == null) {
                unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer")
            }
            val unityPlayer = unityPlayerClass
                ?: throw UninitializedPropertyAccessException("unityPlayer")
            val unitySendMessageMethod: Method = unityPlayer.getMethod(
                "UnitySendMessage",
                String::class.java, String::class.java, String::class.java
            )
            unitySendMessageMethod.invoke(unityPlayer, objectName, methodName, message)
        } catch (e: Exception) {
            Log.e("in.g", "Failed to send message to Unity", e)
        }
    }

    fun findSerializer(type: KClass<*>): KSerializer<*>? {
        var serializer: KSerializer<*>? = type.compiledSerializerImpl()
        // The built-in serializers are consulted only when the compiled lookup has nothing, and
        // the result is null when neither has a serializer.
        if (serializer == null) {
            serializer = type.builtinSerializerOrNull()
        }
        return serializer
    }

    fun parameterSerializers(module: SerializersModule, typeArguments: List<KType>, failOnMissing: Boolean): List<KSerializer<Any?>>? {
        // In this mode the first type with no serializer makes the whole result null. Otherwise
        // every element comes from module.serializer, in typeArguments order.
        if (!failOnMissing) {
            val serializers = ArrayList<KSerializer<Any?>>(typeArguments.size)
            for (type in typeArguments) {
                val serializer = module.serializerOrNull(type) ?: return null
                serializers.add(serializer)
            }
            return serializers
        }
        // Here module.serializer throws a SerializationException for a type without a serializer
        // instead of returning null.
        return typeArguments.map { module.serializer(it) }
    }

    /**
     * Copies only the first entry into an immutable one-entry map; other entries are dropped, and
     * an empty map makes next() throw NoSuchElementException.
     */
    fun <K, V> toSingletonMap(map: Map<K, V>): Map<K, V> {
        val entry = map.entries.iterator().next()
        return Collections.singletonMap(entry.key, entry.value)
    }

    fun emptyRangeMessage(from: Any, until: Any): String {
        return "Random range is empty: [$from, $until)."
    }

    /**
     * Finishes a map built with the standard library's MapBuilder; any other Map implementation
     * fails the cast with ClassCastException.
     */
    fun <K, V> completeMap(builder: Map<K, V>): Map<K, V> {
        return (builder as MapBuilder<K, V>).build()
    }

    /**
     * Accepts 2 to 36 inclusive and returns the radix unchanged so it can be used inline; 1 or 37
     * throw IllegalArgumentException.
     */
    fun requireValidRadix(radix: Int): Int {
        if (!IntRange(2, 36).contains(radix)) {
            throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
        }
        return radix
    }

    /**
     * toIndex equal to size passes, since it is an exclusive end bound; negative values are not
     * checked here.
     */
    fun requireToIndexInSize(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }

    /**
     * Registers handle so that it is disposed if continuation is cancelled.
     */
    fun disposeOnCancel(continuation: CancellableContinuation<*>, handle: DisposableHandle) {
        continuation.disposeOnCancellation(handle)
    }

    /**
     * With ignoreCase set, it compares the upper-cased chars and then their lower-cased forms,
     * because some characters match only after the second mapping; 'a' and 'A' already match at
     * the first step.
     */
    fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
        if (first == second) {
            return true
        }
        if (!ignoreCase) {
            return false
        }
        val firstUpper = Character.toUpperCase(first)
        val secondUpper = Character.toUpperCase(second)
        return firstUpper == secondUpper || Character.toLowerCase(firstUpper) == Character.toLowerCase(secondUpper)
    }

    /**
     * Index of the highest set bit: 8 has 28 leading zeros, giving 3; 0 gives -1, and any negative
     * value gives 31.
     */
    fun highestBitIndex(value: Int): Int {
        return 31 - Integer.numberOfLeadingZeros(value)
    }

    // Reuses a continuation already held by a dispatched continuation when possible
    fun <T> obtainReusableContinuation(delegate: Continuation<T>): CancellableContinuationImpl<T> {
        // A delegate that is not dispatched has no cache to claim, so a new continuation with 1 as
        // its second argument wraps it.
        if (delegate !is DispatchedContinuation<*>) {
            return CancellableContinuationImpl<T>(delegate, 1)
        }
        @Suppress("UNCHECKED_CAST")
        val dispatched = delegate as DispatchedContinuation<T>
        // Only one caller can claim the cached continuation; with nothing cached, the slot is
        // marked as claimed and a fresh continuation is built.
        val claimed: CancellableContinuationImpl<T>? = dispatched.claimReusableCancellableContinuation()
        // A claimed continuation that already completed with a resume token is detached and not
        // reused; otherwise its state is reset before it is handed back.
        if (claimed != null && claimed.resetStateReusable()) {
            return claimed
        }
        // Reached both when nothing was cached and when the claimed one could not be reset; the
        // new continuation gets 2 as its second argument, unlike the undispatched path.
        return CancellableContinuationImpl<T>(delegate, 2)
    }

    /**
     * Maps the sign of value to an infinite Duration; zero counts as positive.
     */
    fun signedInfinity(value: Long): Duration {
        return if (value < 0L) -Duration.INFINITE else Duration.INFINITE
    }

    /**
     * Adds url to the JSON array text returned by k_2.f when it is absent, removes its first match
     * when it is present, and passes the new array text to k_2.h.
     */
    fun toggleFbUrl(context: Context, url: String): Boolean {
        var fbUrlListJson = com.facebook.appevents.k_2.f(context)
        var jsonArray: JSONArray?
        var urlIndexInArray: Int = -1
        if (fbUrlListJson == null) {
            //The stored url list is empty.
            //Create a new jsonArray.
            //Insert
            jsonArray = JSONArray()
            val jsonObject = JSONObject()
            try {
                jsonObject.put("url", url)
                jsonArray.put(jsonObject)
                com.facebook.appevents.k_2.h(context, jsonArray.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            //The stored url list isn't empty.
            //Create a jsonArray.
            //Check if the same url exists in the stored jsonArray.
            //If exist, delete it.
            //If not exist, insert it.
            try {
                jsonArray = JSONArray(fbUrlListJson)
                var fbUrlString: String
                // Matching is exact string equality on each object's url field; the loop stops at
                // the first hit, so later duplicates stay in the array.
                for (i in 0 until jsonArray.length()) {
                    fbUrlString = (jsonArray.get(i) as JSONObject).getString("url")
                    if (fbUrlString == url) {
                        urlIndexInArray = i
                        break
                    }
                }
                if (urlIndexInArray == -1) {
                    val jsonObject = JSONObject()
                    jsonObject.put("url", url)
                    jsonArray.put(jsonObject)
                    com.facebook.appevents.k_2.h(context, jsonArray.toString())
                } else {
                    jsonArray.remove(urlIndexInArray)
                    com.facebook.appevents.k_2.h(context, jsonArray.toString())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return urlIndexInArray == -1 //If urlIndexInArray is -1, it's inserting.
    }

    //Is Ads Enabled
    @JvmStatic
    fun isAdsEnabled(context: Context) : Boolean {
        // A missing key counts as ads enabled.
        val sharedPreferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE)
        return sharedPreferences?.getBoolean("is_ads_enabled", true) ?: true
    }

    /**
     * Compares the date by year plus DAY_OF_YEAR, so the same day number in different years does
     * not match; each calendar's fields are read in its own time zone.
     */
    fun isSameDay(calendar: Calendar, other: Calendar): Boolean {
        return isSameYear(calendar, other) && calendar.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Each finer check requires all the coarser ones, so isSameMinute also needs the same year,
     * day and hour.
     */
    fun isSameHour(calendar: Calendar, other: Calendar): Boolean {
        return isSameDay(calendar, other) && calendar.get(Calendar.HOUR_OF_DAY) == other.get(Calendar.HOUR_OF_DAY)
    }

    fun isSameMinute(calendar: Calendar, other: Calendar): Boolean {
        return isSameHour(calendar, other) && calendar.get(Calendar.MINUTE) == other.get(Calendar.MINUTE)
    }

    /**
     * Month numbers alone would match January of two different years, so the year is checked
     * first.
     */
    fun isSameMonth(calendar: Calendar, other: Calendar): Boolean {
        return isSameYear(calendar, other) && calendar.get(Calendar.MONTH) == other.get(Calendar.MONTH)
    }

    fun isSameYear(calendar: Calendar, other: Calendar): Boolean {
        return calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR)
    }

    @JvmStatic
    fun isTestAdsEnabled(context: Context) : Boolean {
        val sharedPreferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE)
        // Defaults to false when the key is absent.
        return sharedPreferences?.getBoolean("is_test_ads_enabled", false) ?: false
    }

    //Is Show Ad Info Enabled
    @JvmStatic
    fun isShowToastAdInfoEnabled(context: Context) : Boolean {
        val sharedPreferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE)
        // Defaults to false when the key is absent.
        return sharedPreferences?.getBoolean("is_show_toast_ad_info_enabled", false) ?: false
    }

    fun isBlankChar(char: Char): Boolean {
        // A char counts as blank if either test holds; the no-break space U+00A0 is a space char
        // but not Java whitespace, so it needs the second test.
        return Character.isWhitespace(char) || Character.isSpaceChar(char)
    }

    /**
     * The returned sequence can be iterated only once; a second iteration throws
     * IllegalStateException.
     */
    fun lineSequenceOnce(reader: BufferedReader): Sequence<String> {
        val sequence: Sequence<String> = reader.lineSequence()
        // Wraps only once; a sequence that is already constrained is returned as is.
        return if (sequence !is ConstrainedOnceSequence<*>) ConstrainedOnceSequence(sequence) else sequence
    }

    fun pairToMap(pair: Pair<*, *>): Map<*, *> {
        return Collections.singletonMap(pair.first, pair.second)
    }

    /**
     * Picks a built-in collection, entry, pair, triple or array serializer for type and indexes
     * serializers by position, so the list must hold one element for lists, sets and arrays, two
     * for maps, entries and pairs, and three for triples. Example: List::class with a String
     * serializer gives an ArrayListSerializer of strings.
     */
    fun parametrizedSerializer(type: KClass<*>, typeArguments: List<KType>, serializers: List<KSerializer<Any?>>): KSerializer<*>? {
        var serializer: KSerializer<*>? =
            if (type == Collection::class || type == List::class || type == MutableList::class || type == ArrayList::class) {
                ArrayListSerializer(serializers[0])
            } else if (type == HashSet::class) {
                HashSetSerializer(serializers[0])
            } else if (type == Set::class || type == MutableSet::class || type == LinkedHashSet::class) {
                LinkedHashSetSerializer(serializers[0])
            } else if (type == HashMap::class) {
                HashMapSerializer(serializers[0], serializers[1])
            } else if (type == Map::class || type == MutableMap::class || type == LinkedHashMap::class) {
                LinkedHashMapSerializer(serializers[0], serializers[1])
            } else if (type == Map.Entry::class) {
                MapEntrySerializer(serializers[0], serializers[1])
            } else if (type == Pair::class) {
                PairSerializer(serializers[0], serializers[1])
            } else if (type == Triple::class) {
                TripleSerializer(serializers[0], serializers[1], serializers[2])
            } else if (type.java.isArray) {
                // The element class comes from the first type argument's classifier, not from the
                // array class itself.
                ReferenceArraySerializer(typeArguments[0].classifier as KClass<Any>, serializers[0])
            } else {
                null
            }
        // Any other class falls back to its own serializer built for all the argument serializers.
        if (serializer == null) {
            @Suppress("UNCHECKED_CAST")
            serializer = (type as KClass<Any>).constructSerializerForGivenTypeArgs(*serializers.toTypedArray() as Array<KSerializer<Any?>>)
        }
        // Still null when the class has no serializer for these arguments.
        return serializer
    }

    /**
     * Copies the reader in 8192-char chunks until read returns -1 and returns everything as one
     * string; the reader is not closed here.
     */
    fun readAll(reader: Reader): String {
        val writer = StringWriter()
        val buffer = CharArray(8192)
        var read = reader.read(buffer)
        while (read >= 0) {
            writer.write(buffer, 0, read)
            read = reader.read(buffer)
        }
        return writer.toString()
    }

    /**
     * Smallest power of two at or above value: 5 gives 1 shl 3 = 8, 8 stays 8, and 1 gives 1; 0
     * makes the shift 32, which Int shifts wrap to 0, so the result is 1.
     */
    fun nextPowerOfTwo(value: Int): Int {
        return 1 shl (32 - Integer.numberOfLeadingZeros(value - 1))
    }

    /**
     * Sizes a hash table so expectedSize entries fit under a 0.75 load factor: 12 gives 12 / 0.75
     * + 1 = 17. Sizes 0 to 2 just add one, sizes from 2^30 up give Int.MAX_VALUE, and negatives
     * come back unchanged.
     */
    fun hashMapCapacity(expectedSize: Int): Int {
        var capacity = expectedSize
        if (capacity >= 0) {
            if (capacity < 3) {
                capacity++
            } else if (capacity < 1073741824) {
                capacity = (capacity / 0.75f + 1.0f).toInt()
            } else {
                capacity = Int.MAX_VALUE
            }
        }
        return capacity
    }

}
