package oq

/**
 * The colour a list of colour strings stands for when one colour is needed (a tint or a text
 * colour): its first entry. An empty or missing list gives null.
 */
fun Array<String>?.toColorString(): String? = this?.firstOrNull()
