package markers

/**
 * A unique marker object, told apart by identity and shown by its name, e.g. "<NO_DECISION>".
 */
class NamedSymbol(@JvmField val symbol: String, @JvmField val id: Int) {
    override fun toString(): String = "<$symbol>"
}
