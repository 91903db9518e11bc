/*
 * Declares how a single value is read: each typed method returns one primitive, and
 * decodeEnumElement returns an index into the enum's descriptor. beginStructure switches to
 * element-by-element reading through a CompositeDecoder.
 */
package decoding

import kotlinx.serialization.descriptors.SerialDescriptor
import serializers.DeserializationStrategy

/** Reads single values, nulls and nested structures from a serialized form. */
interface Decoder {
    fun decodeStringValue(): String
    fun decodeLongValue(): Long
    fun decodeShortValue(): Short
    fun decodeIntValue(): Int
    fun decodeByteValue(): Byte
    fun decodeFloatValue(): Float
    fun decodeDoubleValue(): Double
    fun decodeBooleanValue(): Boolean
    fun decodeCharValue(): Char
    fun decodeEnumElement(enumDescriptor: SerialDescriptor): Int
    /**
     * Its Nothing? type means the only value it can return is null.
     */
    fun decodeNull(): Nothing?
    fun isNullValue(): Boolean
    fun isNullableSupported(): Boolean
    fun <T : Any> decodeSerializableImpl(deserializer: DeserializationStrategy<T?>): T?
    fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder
    fun beginNested(descriptor: SerialDescriptor): Decoder
}
