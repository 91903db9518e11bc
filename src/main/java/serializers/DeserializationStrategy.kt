package serializers

import decoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor

/** Reads a value of type T from a decoder, following its descriptor. */
interface DeserializationStrategy<T> {
    val descriptor: SerialDescriptor

    fun deserialize(decoder: Decoder): T
}
