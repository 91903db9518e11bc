/*
 * CredentialException subclass fixed to the transaction-inactive-error type string.
 */
package app.credentials.errors

class TransactionInactiveErrorType : CredentialException("androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR")
