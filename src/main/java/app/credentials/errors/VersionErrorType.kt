/*
 * CredentialException subclass fixed to the version-error type string.
 */
package app.credentials.errors

class VersionErrorType : CredentialException("androidx.credentials.TYPE_VERSION_ERROR")
