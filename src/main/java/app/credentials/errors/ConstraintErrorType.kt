/*
 * CredentialException subclass fixed to the constraint-error type string.
 */
package app.credentials.errors

class ConstraintErrorType : CredentialException("androidx.credentials.TYPE_CONSTRAINT_ERROR")
