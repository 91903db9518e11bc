/*
 * CredentialException subclass fixed to the encoding-error type string.
 */
package app.credentials.errors

class EncodingErrorType : CredentialException("androidx.credentials.TYPE_ENCODING_ERROR")
