package jsonformat

/**
 * A JSON format: how values are written and read ([configuration]) and the serializers module in
 * effect (null: only the built-in serializers). [Default] has the default configuration.
 */
sealed class JsonFormat(
    @JvmField val configuration: JsonFormatConfig,
    @JvmField val serializersModule: Any?
) {
    companion object Default : JsonFormat(JsonFormatConfig(), null)
}

/** A format made by a builder. */
class JsonFormatImpl(configuration: JsonFormatConfig, serializersModule: Any?) :
    JsonFormat(configuration, serializersModule)

/**
 * The settings of a JSON format; the defaults are those of [JsonFormat.Default]: strict, compact,
 * default values left out, nulls written, "type" as class discriminator.
 */
data class JsonFormatConfig(
    val encodeDefaults: Boolean = false,
    val ignoreUnknownKeys: Boolean = false,
    val isLenient: Boolean = false,
    val allowStructuredMapKeys: Boolean = false,
    val prettyPrint: Boolean = false,
    val explicitNulls: Boolean = true,
    val prettyPrintIndent: String = "    ",
    val coerceInputValues: Boolean = false,
    val useArrayPolymorphism: Boolean = false,
    val classDiscriminator: String = "type",
    val allowSpecialFloatingPointValues: Boolean = false,
    val useAlternativeNames: Boolean = true
)

/**
 * The settings of a format being made, starting from those of [from].
 */
class JsonFormatBuilder(from: JsonFormat) {
    var encodeDefaults: Boolean = from.configuration.encodeDefaults
    var ignoreUnknownKeys: Boolean = from.configuration.ignoreUnknownKeys
    var isLenient: Boolean = from.configuration.isLenient
    var allowStructuredMapKeys: Boolean = from.configuration.allowStructuredMapKeys
    var prettyPrint: Boolean = from.configuration.prettyPrint
    var explicitNulls: Boolean = from.configuration.explicitNulls
    var prettyPrintIndent: String = from.configuration.prettyPrintIndent
    var coerceInputValues: Boolean = from.configuration.coerceInputValues
    var useArrayPolymorphism: Boolean = from.configuration.useArrayPolymorphism
    var classDiscriminator: String = from.configuration.classDiscriminator
    var allowSpecialFloatingPointValues: Boolean = from.configuration.allowSpecialFloatingPointValues
    var useAlternativeNames: Boolean = from.configuration.useAlternativeNames
    var serializersModule: Any? = from.serializersModule
}
