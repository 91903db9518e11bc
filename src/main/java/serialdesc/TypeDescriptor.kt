package serialdesc

/**
 * Describes the shape of a serializable type: its name, its kind and its elements in order.
 */
interface TypeDescriptor {
    /** The type's name, e.g. "com.example.User". */
    val typeName: String?

    /** The kind of the type (class, list, map, primitive...). */
    val kind: Any?

    val elementCount: Int

    /** The descriptor of the element at [index], 0 until [elementCount]. */
    fun getElement(index: Int): TypeDescriptor
}
