/*
 * Declares how a structure's elements are read one at a time. Each call takes the structure's
 * descriptor and an element index into it. decodeElementIndex gives an index, typed methods read
 * plain values, and decodeSerializableElement or decodeNullableElement read values through a
 * DeserializationStrategy. beginNestedElement opens a Decoder over one element, and endStructure
 * closes the structure.
 */
package decoding

import kotlinx.serialization.descriptors.SerialDescriptor
import serializers.DeserializationStrategy

/** Reads the elements of a structure, each by its index in the descriptor. */
interface CompositeDecoder {
    fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String
    fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean
    fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte
    fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char
    fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double
    fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float
    fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int
    fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short
    fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long
    fun <T : Any> decodeSerializableElement(
        descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T?>, previousValue: T?
    ): T?
    fun <T : Any> decodeNullableElement(
        descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T?>, previousValue: T?
    ): T?
    fun decodeElementIndex(p0: SerialDescriptor): Int
    /**
     * Returns a single-value Decoder rather than a CompositeDecoder, so the element can be read as
     * one value.
     */
    fun beginNestedElement(p0: SerialDescriptor, p1: Int): Decoder
    fun endStructure(descriptor: SerialDescriptor)
}
