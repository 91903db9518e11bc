package app.credentials.errors

/**
 * The base of the credential DOM-error types: carries the androidx.credentials type string.
 */
open class CredentialException(val type: String) : Exception(type)
