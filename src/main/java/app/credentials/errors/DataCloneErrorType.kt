/*
 * CredentialException subclass fixed to the data-clone-error type string.
 */
package app.credentials.errors

class DataCloneErrorType : CredentialException("androidx.credentials.TYPE_DATA_CLONE_ERROR")
