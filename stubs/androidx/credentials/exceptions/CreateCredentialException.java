// Stand-in for androidx.credentials' CreateCredentialException (Credential Manager; not in this build): a failed
// credential creation. The app names it as a type only.
package androidx.credentials.exceptions;

public abstract class CreateCredentialException extends Exception {
}
