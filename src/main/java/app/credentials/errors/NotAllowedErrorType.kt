/*
 * CredentialException subclass fixed to the not-allowed-error type string.
 */
package app.credentials.errors

class NotAllowedErrorType : CredentialException("androidx.credentials.TYPE_NOT_ALLOWED_ERROR")
